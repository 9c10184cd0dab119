/*
 * Shows a page's load progress in the fragment's pBBrowser bar, looked up through findCachedView.
 * Any value below 100 shows the bar at that value, for example 60 shows it at 60, and 100 hides
 * it. When WebView has no default poster for a video, it uses the video_placeholder_img drawable.
 */
package app.browser.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;

public class BrowserChromeClient extends WebChromeClient {
    public final BrowserFragment fragment;

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // The bar is hidden at 100. Otherwise it is shown with the current progress.
        if(progress == 100) {
            ProgressBar progressBar = (ProgressBar)this.fragment.findCachedView(ViewIds.pBBrowser);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "pBBrowser");
            progressBar.setVisibility(View.GONE);
        } else {
            ProgressBar progressBar = (ProgressBar)this.fragment.findCachedView(ViewIds.pBBrowser);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "pBBrowser");
            progressBar.setVisibility(View.VISIBLE);
            progressBar = (ProgressBar)this.fragment.findCachedView(ViewIds.pBBrowser);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "pBBrowser");
            // The lookup is repeated through findCachedView, which returns the same cached view.
            progressBar.setProgress(progress);
        }

        // super runs after the bar is updated, for every progress value.
        super.onProgressChanged(view, progress);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // When super gives null, the placeholder is decoded from resources again on each call.
        // Otherwise super is called a second time for the returned value.
        if(super.getDefaultVideoPoster() == null) {
            return BitmapFactory.decodeResource(this.fragment.getResources(), R.drawable.video_placeholder_img);
        }

        return super.getDefaultVideoPoster();
    }

    public BrowserChromeClient(BrowserFragment fragment) {
        this.fragment = fragment;
    }
}
