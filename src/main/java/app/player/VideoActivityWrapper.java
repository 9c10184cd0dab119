package app.player;

import com.obsavel.ijkplayer_ui.VideoPlayerActivity;

public final class VideoActivityWrapper {

  /**
   * Holds the activity passed in; the reference is fixed at construction.
   */
  private final VideoPlayerActivity activity;

  public VideoActivityWrapper(VideoPlayerActivity wrapActivity) {
    super();
    this.activity = wrapActivity;
  }
}
