/*
 * Playback entry holding URL, type, quality and title, all empty strings by default; both setters
 * reject null.
 */
package app.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * 视频播放类。url 播放地址，type 类型，title 标题，quality 播放质量
 */
public final class VideoItem {
    public String url = "";
    public String type = "";
    public String quality = "";
    public String title = "";

    /**
     * Fields are public, so direct assignment bypasses the null checks these setters make.
     */
    public final void setTitle(String title) {
        if (title == null) {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
        this.title = title;
    }

    public final void setUrl(String url) {
        if (url == null) {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
        this.url = url;
    }
}
