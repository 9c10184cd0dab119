/*
 * Puts DownloadingFragment into selection mode when any row gets a long press. It swaps the menu
 * button for the select-all and delete buttons and sets the adapter's editing flag. The pressed
 * position is not used here.
 */
package app.browser.ui;

import android.view.View;
import android.widget.Button;

import app.ViewIds;
import app.browser.adapter.DownloadingAdapter;
import app.browser.adapter.ItemClickAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadingSelectionListener implements ItemClickAdapter.ItemLongClickListener {

    public final DownloadingFragment fragment;

    @Override
    public void onItemLongClick(int position, View view) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }

        Button downloadMenuButton = (Button) this.fragment.findCachedView(ViewIds.btnDownloadMenu);
        Intrinsics.checkNotNullExpressionValue(downloadMenuButton, "btnDownloadMenu");
        // INVISIBLE rather than GONE, so each hidden button keeps its space and the toolbar does
        // not shift as buttons swap.
        downloadMenuButton.setVisibility(View.INVISIBLE);

        Button downloadAllButton = (Button) this.fragment.findCachedView(ViewIds.btnDownloadAll);
        Intrinsics.checkNotNullExpressionValue(downloadAllButton, "btnDownloadAll");
        downloadAllButton.setVisibility(View.VISIBLE);

        Button downloadDelButton = (Button) this.fragment.findCachedView(ViewIds.btnDownloadDel);
        Intrinsics.checkNotNullExpressionValue(downloadDelButton, "btnDownloadDel");
        downloadDelButton.setVisibility(View.VISIBLE);

        // isEditing is set before notifyDataSetChanged, so the redraw already sees selection mode.
        DownloadingAdapter downloadingAdapter = this.fragment.adapter;
        // With no adapter yet, the buttons still change but no flag is set.
        if(downloadingAdapter != null) {
            downloadingAdapter.isEditing = true;
            downloadingAdapter.notifyDataSetChanged();
        }
    }

    public DownloadingSelectionListener(DownloadingFragment downloadingFragment) {
        this.fragment = downloadingFragment;
    }
}
