package app.browser.adapter;

import android.view.View;

/**
 * Forwards a long press to the long-click listener held by the adapter, read at press time.
 */
public final class HolderLongClickListener implements View.OnLongClickListener {
    public final ItemClickAdapter adapter;
    public final int position;

    public HolderLongClickListener(ItemClickAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ItemClickAdapter.ItemLongClickListener itemLongClickListener = this.adapter.itemLongClickListener;
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(position, view);
        }
        // Always consumes the long press, even when no listener is set.
        return true;
    }
}
