/*
 * Binds a list of VideoItem objects to rows inflated from item_browser_video. Each row shows the
 * item's type and title, and shows its quality only when that is non-empty. Tapping a row runs a
 * StartDownloadListener that holds this adapter, the item and its position. The list is kept by
 * reference, so callers that change it must notify the adapter before new rows appear.
 */
package app.browser.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import app.ViewIds;
import app.model.VideoItem;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BrowserVideoAdapter extends ItemClickAdapter {
    /**
     * Read by getItemCount for the row count and indexed by position in onBindViewHolder, so both
     * always see the same list.
     */
    public final List<VideoItem> items;

    public BrowserVideoAdapter(List<VideoItem> items) {
        // A null list fails the Kotlin parameter check and throws here, so items is never null
        // afterwards.
        if (items == null) {
            Intrinsics.checkNotNullParameter(null, "dataList");
            throw null;
        } else {
            this.items = items;
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (holder != null) {
            // The position comes from RecyclerView and must be within items. It stays valid only
            // while the list size matches what getItemCount last reported.
            VideoItem videoItem = this.items.get(position);
            View view = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
            TextView typeText = (TextView) view.findViewById(ViewIds.tvBrowserVideoExt);
            Intrinsics.checkExpressionValueIsNotNull(typeText, "holder.itemView.tvBrowserVideoExt");
            typeText.setText(videoItem.type);
            TextView titleText = (TextView) view.findViewById(ViewIds.tvBrowserVideoTitle);
            Intrinsics.checkExpressionValueIsNotNull(titleText, "holder.itemView.tvBrowserVideoTitle");
            titleText.setText(videoItem.title);
            // A null or empty quality hides the resolution view; otherwise it is shown. Both
            // branches set visibility because a recycled row keeps the state of its previous item.
            if (TextUtils.isEmpty(videoItem.quality)) {
                TextView resolutionText = (TextView) view.findViewById(ViewIds.tvBrowserVideoResolution);
                Intrinsics.checkExpressionValueIsNotNull(resolutionText, "holder.itemView.tvBrowserVideoResolution");
                resolutionText.setVisibility(View.GONE);
            } else {
                TextView resolutionText = (TextView) view.findViewById(ViewIds.tvBrowserVideoResolution);
                Intrinsics.checkExpressionValueIsNotNull(resolutionText, "holder.itemView.tvBrowserVideoResolution");
                resolutionText.setVisibility(View.VISIBLE);
                resolutionText.setText(videoItem.quality);
            }
            // A new listener is created on each bind, so a recycled row starts its download with
            // the item and position it now shows, not those of an earlier one.
            holder.itemView.setOnClickListener(new StartDownloadListener(this, videoItem, position));
            return;
        }
        // A null holder fails the Kotlin parameter check and throws, so no row is bound.
        Intrinsics.checkNotNullParameter(null, "holder");
        throw null;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself. The
            // parent is used only for layout parameters.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_browser_video, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…owser_video,parent,false)");
            return new ItemViewHolder(view);
        }
        Intrinsics.checkNotNullParameter(null, "parent");
        throw null;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
