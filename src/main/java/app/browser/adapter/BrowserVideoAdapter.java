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

/**
 * Lists the videos found on the browser page. Each row shows the type, the title and the quality,
 * and a click hands the item and its position to StartDownloadListener.
 */
public final class BrowserVideoAdapter extends ItemClickAdapter {
    public final List<VideoItem> items;

    /**
     * The list is kept by reference, not copied. Later changes to it appear once the adapter is
     * notified. A null list throws before any field is set.
     */
    public BrowserVideoAdapter(List<VideoItem> items) {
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
            VideoItem videoItem = this.items.get(position);
            View view = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
            TextView textView = (TextView) view.findViewById(ViewIds.tvBrowserVideoExt);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.tvBrowserVideoExt");
            textView.setText(videoItem.type);
            View view2 = holder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view2, "holder.itemView");
            TextView textView2 = (TextView) view2.findViewById(ViewIds.tvBrowserVideoTitle);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.itemView.tvBrowserVideoTitle");
            textView2.setText(videoItem.title);
            // A null or empty quality hides the resolution view; otherwise it is shown. Both
            // branches set visibility because a recycled row keeps the state of its previous item.
            if (TextUtils.isEmpty(videoItem.quality)) {
                View view3 = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view3, "holder.itemView");
                TextView textView3 = (TextView) view3.findViewById(ViewIds.tvBrowserVideoResolution);
                Intrinsics.checkExpressionValueIsNotNull(textView3, "holder.itemView.tvBrowserVideoResolution");
                textView3.setVisibility(View.GONE);
            } else {
                View view4 = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view4, "holder.itemView");
                TextView textView4 = (TextView) view4.findViewById(ViewIds.tvBrowserVideoResolution);
                Intrinsics.checkExpressionValueIsNotNull(textView4, "holder.itemView.tvBrowserVideoResolution");
                textView4.setVisibility(View.VISIBLE);
                View view5 = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view5, "holder.itemView");
                TextView textView5 = (TextView) view5.findViewById(ViewIds.tvBrowserVideoResolution);
                Intrinsics.checkExpressionValueIsNotNull(textView5, "holder.itemView.tvBrowserVideoResolution");
                textView5.setText(videoItem.quality);
            }
            // The listener captures the item and position at bind time, and is replaced on every
            // bind.
            holder.itemView.setOnClickListener(new StartDownloadListener(this, videoItem, position));
            return;
        }
        Intrinsics.checkNotNullParameter(null, "holder");
        throw null;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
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
