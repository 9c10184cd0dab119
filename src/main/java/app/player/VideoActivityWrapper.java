/*
 * Forwards playback control calls to the videoView of the wrapped VideoPlayerActivity, adding no
 * state or checks of its own.
 */
package app.player;

import com.obsavel.ijkplayer_ui.VideoPlayerActivity;

/**
 * The control that VideoController drives: each call goes to the activity's video view.
 */
public final class VideoActivityWrapper {

  /**
   * videoView is read on every call, so a replaced view is used from the next call on.
   */
  private final VideoPlayerActivity activity;

  public VideoActivityWrapper(VideoPlayerActivity activity) {
    super();
    this.activity = activity;
  }

  public void start() {
    activity.videoView.start();
  }

  public void pause() {
    activity.videoView.pause();
  }

  public boolean isPlaying() {
    return activity.videoView.isPlaying();
  }

  public int getDuration() {
    return activity.videoView.getDuration();
  }

  public int getCurrentPosition() {
    return activity.videoView.getCurrentPosition();
  }

  public void seekTo(int position) {
    activity.videoView.seekTo(position);
  }
}
