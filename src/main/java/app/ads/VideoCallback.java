package app.ads;

import app.model.VideoItem;

import java.util.ArrayList;

public interface VideoCallback {
    /**
     * Gets the parsed videos; the list is empty when no entry qualifies.
     */
    void onVideosLoaded(ArrayList<VideoItem> videos);
}
