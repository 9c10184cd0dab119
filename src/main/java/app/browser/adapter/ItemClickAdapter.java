/*
 * Base adapter for these lists, holding optional click and long-click callbacks as public fields
 * that the per-row listeners read when an event fires.
 */
package app.browser.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemClickAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position, View view);
    }

    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;
}
