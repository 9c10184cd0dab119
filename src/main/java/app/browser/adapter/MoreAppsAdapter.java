/*
 * Lists NativeAd entries, showing each ad's name, description and icon in an item_more_app row. On
 * each bind the adapter calls onDestroy on the ad, reads its text, registers the bound row view
 * with it and then starts a Glide load of its icon into the row. The list is the caller's and is
 * stored without copying, so the item count reads it live.
 */
package app.browser.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornelio.ads.NativeAd;
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.allrounddownload.widget.RobotoRegularTextView;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class MoreAppsAdapter extends ItemClickAdapter {
    public final ArrayList<NativeAd> dataList;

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
        NativeAd nativeAd = this.dataList.get(position);
        // A null entry in the list throws here, before onDestroy or any view work.
        Intrinsics.checkNotNullExpressionValue(nativeAd, "dataList[position]");
        // The order here is onDestroy, then reading the text, then registerView. Rebinding the
        // same position repeats the whole sequence on the same ad object.
        nativeAd.onDestroy();
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        RobotoRegularTextView tvItemMoreAppName = (RobotoRegularTextView) itemView.findViewById(ViewIds.tvItemMoreAppName);
        Intrinsics.checkNotNullExpressionValue(tvItemMoreAppName, "holder.itemView.tvItemMoreAppName");
        tvItemMoreAppName.setText(nativeAd.getName());
        RobotoRegularTextView tvItemMoreAppDes = (RobotoRegularTextView) itemView.findViewById(ViewIds.tvItemMoreAppDes);
        Intrinsics.checkNotNullExpressionValue(tvItemMoreAppDes, "holder.itemView.tvItemMoreAppDes");
        tvItemMoreAppDes.setText(nativeAd.getDescription());
        // The ad gets the recycled row's root view, so a row reused for another position is
        // registered again with that position's ad.
        nativeAd.registerView(holder.itemView);
        // Glide ties the request to the view's context. into() replaces any earlier request on the
        // same ImageView, so a reused row does not show the previous ad's icon once this load
        // finishes.
        com.bumptech.glide.RequestBuilder<Drawable> glideRequest = com.bumptech.glide.Glide.with(itemView.getContext()).load(nativeAd.getIconUrl());
        glideRequest.into((ImageView) itemView.findViewById(ViewIds.ivItemMoreApp));
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_app, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…em_more_app,parent,false)");
            return new ItemViewHolder(view);
        }
        Intrinsics.checkNotNullParameter(null, "parent");
        throw null;
    }

    public MoreAppsAdapter(ArrayList<NativeAd> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
            return;
        }
        Intrinsics.checkNotNullParameter(null, "dataList");
        throw null;
    }
}
