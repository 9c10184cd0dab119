/*
 * Each field holds the R.style id of the same name.
 */
package app.player;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

/**
 * The style resource ids the player reads, from R.
 */
public final class StyleRes {
    public static final int MyGuideDlg = R.style.MyGuideDlg;
    public static final int video_loading_dialog_style = R.style.video_loading_dialog_style;
}
