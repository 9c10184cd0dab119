/*
 * Lists history entries, showing each HistoryData's title and URL in a row inflated from
 * item_history_list. Each bind gives the row body and the delete button their own
 * RowClickListener, built with a code (0 for the row, 1 for delete), the bound position and this
 * adapter.
 */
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

public final class HistoryAdapter extends ItemClickAdapter {
    /**
     * The caller's list is stored as given, so the item count tracks it directly.
     */
    public final ArrayList<HistoryData> dataList;

    @Override
    public final int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int position) {
        if (holder == null) {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
        HistoryData historyData = this.dataList.get(position);
        // A null element in the list fails here with a NullPointerException before any view is
        // touched.
        Intrinsics.checkNotNullExpressionValue(historyData, "dataList[position]");
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        RobotoRegularTextView tvHistoryTitle = (RobotoRegularTextView) itemView.findViewById(ViewIds.tvHistoryTitle);
        Intrinsics.checkNotNullExpressionValue(tvHistoryTitle, "holder.itemView.tvHistoryTitle");
        tvHistoryTitle.setText(historyData.title);
        RobotoRegularTextView tvHistoryUrl = (RobotoRegularTextView) itemView.findViewById(ViewIds.tvHistoryUrl);
        Intrinsics.checkNotNullExpressionValue(tvHistoryUrl, "holder.itemView.tvHistoryUrl");
        tvHistoryUrl.setText(historyData.url);
        ((ConstraintLayout) itemView.findViewById(ViewIds.cLHistoryItem)).setOnClickListener(new RowClickListener(0, position, this));
        ((Button) itemView.findViewById(ViewIds.btnHistoryDel)).setOnClickListener(new RowClickListener(1, position, this));
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_list, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…istory_list,parent,false)");
            return new ItemViewHolder(view);
        }
        Intrinsics.checkNotNullParameter(null, "parent");
        throw null;
    }

    public HistoryAdapter(ArrayList<HistoryData> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
            return;
        }
        Intrinsics.checkNotNullParameter(null, "dataList");
        throw null;
    }
}
