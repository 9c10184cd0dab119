/*
 * Each field holds the R.layout id of the same name, so player code can read layouts through this
 * class instead of R.
 */
package app.player;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

/**
 * The layout resource ids the player reads, from R.
 */
public final class LayoutRes {
    public static final int activity_video_player = R.layout.activity_video_player;
    public static final int dialog_gesture_guide_layout = R.layout.dialog_gesture_guide_layout;
    public static final int dialog_video_loading = R.layout.dialog_video_loading;
}
