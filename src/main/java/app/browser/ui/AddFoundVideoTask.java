/*
 * Runs once per resolved url. It stores the url on the item. Only for a url not yet in parsedUrls
 * does it copy the WebView title and put the item first in videoList, then refreshDownloadList
 * redraws the list.
 */
package app.browser.ui;

import android.text.TextUtils;
import android.webkit.WebView;

import app.ViewIds;
import app.model.VideoItem;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adds a video with a known url to the browser list. It touches the WebView, so it must run on the
 * UI thread.
 */
public final class AddFoundVideoTask implements Runnable {
    public final BrowserFragment fragment;
    public final VideoItem item;
    public final String url;

    @Override
    public final void run() {
        // Set even when the url is a duplicate.
        item.setUrl(url);

        // parsedUrls keeps each url from being added twice.
        if (!fragment.parsedUrls.contains(url)) {
            fragment.parsedUrls.add(url);
            // The WebView comes from the fragment's view cache by id. Each Intrinsics check throws
            // IllegalStateException with the given name when the view or its title is null.
            WebView webView = (WebView)fragment.findCachedView(ViewIds.wvBrowser);
            Intrinsics.checkExpressionValueIsNotNull(webView, "wvBrowser");
            // TextUtils.isEmpty covers both null and empty, and either one leaves the item's own
            // title in place.
            if (!TextUtils.isEmpty(webView.getTitle())) {
                String title = webView.getTitle();
                Intrinsics.checkExpressionValueIsNotNull(title, "wvBrowser.title");
                item.title = title;
            }

            // Inserted at the top so the newest video shows first.
            fragment.videoList.add(0, item);
            // Called after the insert, so the refresh sees the new item.
            fragment.refreshDownloadList();
        }

    }

    public AddFoundVideoTask(BrowserFragment fragment, VideoItem item, String url) {
        this.fragment = fragment;
        this.item = item;
        this.url = url;
    }
}
