/*
 * name labels the group; items starts as an empty list rather than null.
 */
package app.player.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of videos that the player steps through.
 */
public class PlayGroup {
    public String name;
    public List<PlayItem> items = new ArrayList<>();
}
