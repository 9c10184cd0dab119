/*
 * OkHttp callback that turns a JSON video-config response into a list of MP4 playback items and
 * hands it to the supplied VideoCallback. The body is read as UTF-8, and entries under
 * request.files.progressive are filtered to distinct, non-empty MP4 URLs. Each item gets the
 * shared video title and its own quality. Failed requests and any parsing exception are swallowed,
 * and in those cases the callback is never invoked.
 */
package app.ads;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import app.model.VideoItem;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频响应处理
 */
public final class VideoResponseHandler implements Callback {

    /**
     * May be null; the response is then parsed and the result dropped.
     */
    public final VideoCallback callback;

    @Override
    public void onFailure(Call call, IOException e) {
        // Only validates its arguments, so a network failure produces no callback at all.
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        }
        if (e == null) {
            Intrinsics.checkNotNullParameter(null, "e");
            throw null;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (call == null) {
            Intrinsics.checkNotNullParameter(null, "call");
            throw null;
        }
        if (response == null) {
            Intrinsics.checkNotNullParameter(null, "response");
            throw null;
        }

        try {
            ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
            ArrayList seenUrls = new ArrayList();
            ResponseBody body = response.body();
            if (body == null) {
                Intrinsics.throwNpe();
            }

            // bytes() reads the whole body into memory at once.
            byte[] bytes = body.bytes();
            JSONObject jsonObject = new JSONObject(new String(bytes, kotlin.text.Charsets.UTF_8));
            JSONObject request = jsonObject.optJSONObject("request");
            JSONObject files = request != null ? request.optJSONObject("files") : null;
            JSONArray progressive = files != null ? files.optJSONArray("progressive") : null;
            JSONObject videoInfo = jsonObject.optJSONObject("video");
            // The title is read once from the top-level video object and shared by every item;
            // when it is absent, items keep the empty default.
            String title = videoInfo != null ? videoInfo.optString("title") : null;
            // A missing request, files or progressive array aborts here with a null-pointer error,
            // which the catch below swallows, so no callback runs.
            if (progressive == null) {
                Intrinsics.throwNpe();
            }

            int i = 0;
            for (int len = progressive.length(); i < len; ++i) {
                JSONObject item = progressive.optJSONObject(i);
                String url = item.optString("url");
                String mimeType = item.optString("mime");
                Intrinsics.checkNotNullExpressionValue(mimeType, "mimeType");
                // Example: entries with mime video/mp4 at URLs A, A and B, plus one video/webm
                // entry, yield two items, A and B, in array order. contains also accepts mime
                // strings with parameters appended.
                if (mimeType.contains("video/mp4") && !seenUrls.contains(url) && !TextUtils.isEmpty(url)) {
                    seenUrls.add(url);
                    VideoItem newItem = new VideoItem();
                    Intrinsics.checkNotNullExpressionValue(url, "videoUrl");
                    newItem.url = url;
                    newItem.type = "mp4";
                    if (!TextUtils.isEmpty(title)) {
                        if (title == null) {
                            Intrinsics.throwNpe();
                        }

                        newItem.setTitle(title);
                    }

                    // optString returns an empty string when quality is absent, so this field is
                    // never null.
                    String quality = item.optString("quality");
                    Intrinsics.checkNotNullExpressionValue(quality, "videoJsonObject.optString(\"quality\")");
                    newItem.quality = quality;
                    videos.add(newItem);
                }
            }

            // An exception thrown inside onVideosLoaded is also caught and ignored below.
            VideoCallback listener = this.callback;
            if (listener != null) {
                listener.onVideosLoaded(videos);
            }
        } catch (Exception ignored) {
        }

    }

    public VideoResponseHandler(final VideoCallback callback) {
        super();
        this.callback = callback;
    }
}
