/*
 * Fills RecyclerView rows from a list of media sources, one row per MediaSource, inflating
 * item_browser_home and setting its icon and name. A tap on a row goes to
 * BrowserHomeClickListener, which forwards the row position to the adapter's item click callback.
 */
package app.browser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ViewIds;
import app.model.MediaSource;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import java.util.ArrayList;

public final class BrowserHomeAdapter extends ItemClickAdapter {

    public final ArrayList<MediaSource> browserItems;

    public BrowserHomeAdapter(ArrayList<MediaSource> browserItems) {
        this.browserItems = browserItems;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        // mediaSource.iconResId must be a valid drawable resource, or setImageResource fails.
        MediaSource mediaSource = this.browserItems.get(position);


        ((ImageView) itemViewHolder.itemView.findViewById(ViewIds.ivItemBrowserHome)).setImageResource(mediaSource.iconResId);
        TextView textView = (TextView) itemViewHolder.itemView.findViewById(ViewIds.tvItemBrowserHome);

        textView.setText(mediaSource.name);

        // A new listener is set on every bind, replacing the one left from whatever position this
        // recycled holder showed before, so the reported position matches the row now shown.
        itemViewHolder.itemView.setOnClickListener(new BrowserHomeClickListener(this, position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_browser_home, parent, false);
        return new ItemViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.browserItems.size();
    }
}
