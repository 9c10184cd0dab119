package app.browser.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import app.ViewIds;
import app.ads.PathCallback;
import app.model.VideoItem;
import kotlin.jvm.internal.Intrinsics;

/**
 * Receives a resolved video url and adds the item to the browser's download list.
 */
public final class PlaylistPathListener implements PathCallback {
    public final BrowserFragment fragment;
    public final VideoItem item;

    @Override
    public void onPathReady(final String finalUrl) {
        if(finalUrl == null) {
            Intrinsics.checkNotNullParameter(null, "finalUrl");
            throw null;
        }

        // The result is dropped when the fragment has no activity. The rest runs on the UI thread
        // because it touches the WebView and the list.
        Activity activity = this.fragment.getActivity();
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The url is set on the item even when that url was already handled.
                    item.setUrl(finalUrl);

                    // parsedUrls keeps each url from being listed twice.
                    if(!fragment.parsedUrls.contains(finalUrl)) {
                        fragment.parsedUrls.add(finalUrl);
                        WebView webView = (WebView)fragment.findCachedView(ViewIds.wvBrowser);
                        Intrinsics.checkExpressionValueIsNotNull(webView, "wvBrowser");
                        // The page title replaces the item's title only when it is non-empty.
                        if(!TextUtils.isEmpty(webView.getTitle())) {
                            String title = webView.getTitle();
                            Intrinsics.checkExpressionValueIsNotNull(title, "wvBrowser.title");
                            item.title = title;
                        }

                        // Newest found video first.
                        fragment.videoList.add(0, item);
                        fragment.refreshDownloadList();
                    }

                }
            });
        }

    }

    public PlaylistPathListener(BrowserFragment fragment, VideoItem item) {
        this.fragment = fragment;
        this.item = item;
    }
}
