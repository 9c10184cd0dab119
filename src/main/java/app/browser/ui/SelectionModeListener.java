/*
 * Turns on the downloaded list's edit mode when any row gets a long press. It shows the select-all
 * and delete buttons, then sets editMode before asking the adapter to redraw. The pressed position
 * is not used. DownloadedFragment hides the buttons and clears editMode again, on event 10008 or a
 * delete with nothing selected.
 */
package app.browser.ui;

import android.view.View;
import android.widget.Button;

import app.ViewIds;
import app.browser.adapter.DownloadedAdapter;
import app.browser.adapter.ItemClickAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class SelectionModeListener implements ItemClickAdapter.ItemLongClickListener {

    public final DownloadedFragment fragment;

    @Override
    public void onItemLongClick(int position, View view) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        Button downloadAllButton = (Button) this.fragment.findCachedViewById(ViewIds.btnDownloadAll);
        Intrinsics.checkNotNullExpressionValue(downloadAllButton, "btnDownloadAll");
        downloadAllButton.setVisibility(View.VISIBLE);
        Button downloadDelButton = (Button) this.fragment.findCachedViewById(ViewIds.btnDownloadDel);
        Intrinsics.checkNotNullExpressionValue(downloadDelButton, "btnDownloadDel");
        downloadDelButton.setVisibility(View.VISIBLE);
        DownloadedAdapter downloadedAdapter = this.fragment.adapter;
        // Without an adapter, only the buttons change.
        if (downloadedAdapter != null) {
            downloadedAdapter.editMode = true;
            downloadedAdapter.notifyDataSetChanged();
        }
    }

    public SelectionModeListener(DownloadedFragment downloadedFragment) {
        this.fragment = downloadedFragment;
    }
}
