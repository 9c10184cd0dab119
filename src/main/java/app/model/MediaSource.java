package app.model;

import kotlin.jvm.internal.Intrinsics;

/**
 * 视频源，包含名称和地址
 */
public final class MediaSource {
    public String name; //视频名
    public String url;  //视频链接
    public int iconResId; //图标

    /**
     * Rejects a null name or url before any field is set; iconResId takes any int.
     */
    public MediaSource(int iconResId, String name, String url) {
        if (name == null) {
            Intrinsics.checkNotNullParameter(null, "name");
            throw null;
        } else if (url == null) {
            Intrinsics.checkNotNullParameter(null, "url");
            throw null;
        } else {
            this.iconResId = iconResId;
            this.name = name;
            this.url = url;
        }
    }
}
