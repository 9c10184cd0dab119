/*
 * Holds one video_info row: its url, name, status and id.
 */
package app.database;

public final class VideoInfo {
    public String url = "";
    public String name = "";
    public int status;
    public long id;
}
