/*
 * Receives the url that ParseCallback resolves and hands it, with the fragment and item, to
 * AddFoundVideoTask on the UI thread.
 */
package app.browser.ui;

import android.app.Activity;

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
        // A null url throws NullPointerException from the parameter check before anything is
        // queued.
        if(finalUrl == null) {
            Intrinsics.checkNotNullParameter(null, "finalUrl");
            throw null;
        }

        // The result is dropped when the fragment has no activity. The rest runs on the UI thread
        // because it touches the WebView and the list.
        Activity activity = this.fragment.getActivity();
        if(activity != null) {
            // runOnUiThread runs the task at once when called on the UI thread, and otherwise
            // queues it there.
            activity.runOnUiThread(new AddFoundVideoTask(fragment, item, finalUrl));
        }

    }

    public PlaylistPathListener(BrowserFragment fragment, VideoItem item) {
        this.fragment = fragment;
        this.item = item;
    }
}
