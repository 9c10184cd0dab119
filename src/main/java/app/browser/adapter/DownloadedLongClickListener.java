package app.browser.adapter;

import android.view.View;

/**
 * Forwards a long press on a downloaded row to the adapter's long-click listener.
 */
public final class DownloadedLongClickListener implements View.OnLongClickListener {
    public final DownloadedAdapter adapter;
    public final int position;

    public DownloadedLongClickListener(DownloadedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ItemClickAdapter.ItemLongClickListener itemLongClickListener = this.adapter.itemLongClickListener;
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(position, view);
        }
        // Returns true even with no listener, so the long press is consumed and no ordinary click
        // follows it.
        return true;
    }
}
