/*
 * Each field holds the R.id value of the same name. R is generated from the app's resources at
 * build time, so these values can change with any rebuild and are only meaningful within one
 * build.
 */
package app.player;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

/**
 * The id resource ids the player reads, from R.
 */
public final class IdRes {
    public static final int brightnessTv = R.id.brightnessTv;
    public static final int dimMask = R.id.dimMask;
    public static final int dimMaskBottom = R.id.dimMaskBottom;
    public static final int nightModeIv = R.id.nightModeIv;
    public static final int orientationIv = R.id.orientationIv;
    public static final int silenceIv = R.id.silenceIv;
    public static final int subtitleTv = R.id.subtitleTv;
    public static final int toolBar = R.id.toolBar;
    public static final int tv_loading_des = R.id.tv_loading_des;
    public static final int videoController = R.id.videoController;
    public static final int video_view = R.id.video_view;
}
