/*
 * Shows saved bookmarks in a RecyclerView, one row per BookmarkData, inflating item_bookmark_list
 * and filling its title and URL views. Each bind attaches fresh listeners that carry the row
 * position and this adapter, using code 0 for the whole row and code 1 for the more button.
 */
package app.browser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ViewIds;
import app.database.BookmarkData;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.allrounddownload.widget.RobotoRegularTextView;

import java.util.ArrayList;

public final class BookmarkAdapter extends ItemClickAdapter {

    /**
     * Kept exactly as passed to the constructor, not copied, so changes the owner makes to this
     * list are what the rows show once the adapter redraws.
     */
    public final ArrayList<BookmarkData> bookmarks;

    public BookmarkAdapter(ArrayList<BookmarkData> bookmarks) {
        this.bookmarks = bookmarks;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ItemViewHolder itemViewHolder, int position) {
        BookmarkData bookmark = this.bookmarks.get(position);

        // Both text views are cast to RobotoRegularTextView, so the layout must use that class at
        // these ids or the cast throws.
        TextView textView = (RobotoRegularTextView) itemViewHolder.itemView.findViewById(ViewIds.tvBookmarkTitle);
        textView.setText(bookmark.title);
        textView = (RobotoRegularTextView) itemViewHolder.itemView.findViewById(ViewIds.tvBookmarkUrl);
        textView.setText(bookmark.url);

        ((ConstraintLayout) itemViewHolder.itemView.findViewById(ViewIds.cLBookmarkItem)).setOnClickListener(new RowClickListener(0, position, this));
        ((Button) itemViewHolder.itemView.findViewById(ViewIds.btnBookmarkMore)).setOnClickListener(new RowClickListener(1, position, this));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.bookmarks.size();
    }
}
