/*
 * Forwards a tap on a browser home row to the adapter's item click callback, with the position
 * fixed when the row was bound.
 */
package app.browser.adapter;

import android.view.View;

public final class BrowserHomeClickListener implements View.OnClickListener {
    public final BrowserHomeAdapter adapter;

    public final int position;

    public BrowserHomeClickListener(BrowserHomeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Read at click time, so a callback set after binding still gets the tap; null drops it.
        BrowserHomeAdapter.ItemClickListener itemClickListener = this.adapter.itemClickListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this.position, view);
        }
    }
}
