package app.browser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.allrounddownload.widget.RobotoRegularTextView;

import app.ViewIds;
import app.database.HistoryData;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * Binds HistoryData entries to item_history_list rows: the title and URL text, plus two click
 * targets.
 */
public final class HistoryAdapter extends ItemClickAdapter {
    /**
     * Held as passed in, not copied, so the caller's changes are what getItemCount and each bind
     * see.
     */
    public final ArrayList<HistoryData> dataList;

    @Override
    public final int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        if (holder == null) {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
        Object obj = this.dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "dataList[position]");
        HistoryData historyData = (HistoryData) obj;
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        RobotoRegularTextView tvHistoryTitle = (RobotoRegularTextView) itemView.findViewById(ViewIds.tvHistoryTitle);
        Intrinsics.checkNotNullExpressionValue(tvHistoryTitle, "holder.itemView.tvHistoryTitle");
        tvHistoryTitle.setText(historyData.title);
        View itemView2 = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView2, "holder.itemView");
        RobotoRegularTextView tvHistoryUrl = (RobotoRegularTextView) itemView2.findViewById(ViewIds.tvHistoryUrl);
        Intrinsics.checkNotNullExpressionValue(tvHistoryUrl, "holder.itemView.tvHistoryUrl");
        tvHistoryUrl.setText(historyData.url);
        View itemView3 = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView3, "holder.itemView");
        ((ConstraintLayout) itemView3.findViewById(ViewIds.cLHistoryItem)).setOnClickListener(new unnamed.ItemClickListener(0, position, this));
        View itemView4 = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView4, "holder.itemView");
        ((Button) itemView4.findViewById(ViewIds.btnHistoryDel)).setOnClickListener(new unnamed.ItemClickListener(1, position, this));
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (viewGroup != null) {
            // attachToRoot stays false because RecyclerView adds the row itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history_list, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…istory_list,parent,false)");
            return new ItemViewHolder(view);
        }
        Intrinsics.checkNotNullParameter(null, "parent");
        throw null;
    }

    public HistoryAdapter(ArrayList<HistoryData> arrayList) {
        // A null list never gets past here; it ends in a thrown exception.
        if (arrayList != null) {
            this.dataList = arrayList;
            return;
        }
        Intrinsics.checkNotNullParameter(null, "dataList");
        throw null;
    }
}
