package app.browser.adapter;

import android.view.View;

/**
 * Forwards a long press to the long-click listener held by the SelectionHost, read at press time.
 */
public final class HolderLongClickListener implements View.OnLongClickListener {
    public final ItemClickAdapter holder;
    public final int position;

    public HolderLongClickListener(ItemClickAdapter selectionHost, int position) {
        this.holder = selectionHost;
        this.position = position;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ItemClickAdapter.ItemLongClickListener itemLongClickListener = this.holder.itemLongClickListener;
        if (itemLongClickListener != null) {
            int i = position;
            itemLongClickListener.onItemLongClick(i, view);
        }
        // Always consumes the long press, even when no listener is set.
        return true;
    }
}
