package app.browser.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.allrounddownload.widget.RobotoMediumTextView;
import com.obsavel.allrounddownload.widget.RobotoRegularTextView;

import app.ViewIds;
import app.download.model.DownloadItem;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;

/**
 * Binds each DownloadItem to an item_downloading row. isEditing switches the row between selection
 * mode (checkbox shown, both buttons gone) and action mode (checkbox gone, cancel and download
 * buttons shown).
 */
public final class DownloadingAdapter extends ItemClickAdapter {
    /**
     * Holds the adapter positions of checked rows. Each bind reads it to set the checkbox, so
     * entries follow positions, not items.
     */
    public HashSet<Integer> selectedPositions;
    /**
     * Held as passed in, not copied. The item count and every bind read this same list.
     */
    public final List<DownloadItem> dataList;

    public boolean isEditing;

    @Override
    public final int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // A null holder never gets past this check; it ends in a thrown exception.
        if (holder == null) {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
        DownloadItem downloadItem = this.dataList.get(position);
        // Visibility values are View constants: 0 is VISIBLE and 8 is GONE. Every bind sets all
        // three controls, so a recycled row never keeps the other mode's state.
        if (this.isEditing) {
            View itemView = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
            CheckBox checkBox = (CheckBox) itemView.findViewById(ViewIds.cbDownloadingChoose);
            Intrinsics.checkNotNullExpressionValue(checkBox, "holder.itemView.cbDownloadingChoose");
            checkBox.setVisibility(0);
            View itemView2 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView2, "holder.itemView");
            Button button = (Button) itemView2.findViewById(ViewIds.btnDownloadingCancel);
            Intrinsics.checkNotNullExpressionValue(button, "holder.itemView.btnDownloadingCancel");
            button.setVisibility(8);
            View itemView3 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView3, "holder.itemView");
            Button button2 = (Button) itemView3.findViewById(ViewIds.btnDownloading);
            Intrinsics.checkNotNullExpressionValue(button2, "holder.itemView.btnDownloading");
            button2.setVisibility(8);
        } else {
            View itemView4 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView4, "holder.itemView");
            CheckBox checkBox2 = (CheckBox) itemView4.findViewById(ViewIds.cbDownloadingChoose);
            Intrinsics.checkNotNullExpressionValue(checkBox2, "holder.itemView.cbDownloadingChoose");
            checkBox2.setVisibility(8);
            View itemView5 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView5, "holder.itemView");
            Button button3 = (Button) itemView5.findViewById(ViewIds.btnDownloadingCancel);
            Intrinsics.checkNotNullExpressionValue(button3, "holder.itemView.btnDownloadingCancel");
            button3.setVisibility(0);
            View itemView6 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView6, "holder.itemView");
            Button button4 = (Button) itemView6.findViewById(ViewIds.btnDownloading);
            Intrinsics.checkNotNullExpressionValue(button4, "holder.itemView.btnDownloading");
            button4.setVisibility(0);
        }
        View itemView7 = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView7, "holder.itemView");
        ProgressBar pBDownloading = (ProgressBar) itemView7.findViewById(ViewIds.pBDownloading);
        Intrinsics.checkNotNullExpressionValue(pBDownloading, "holder.itemView.pBDownloading");
        // The cast truncates: a currentProgress of 0.425 gives 42, and 0.999 gives 99.
        pBDownloading.setProgress((int) (downloadItem.currentProgress * 100));
        View itemView8 = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView8, "holder.itemView");
        RobotoRegularTextView tvDownloadingSize = (RobotoRegularTextView) itemView8.findViewById(ViewIds.tvDownloadingSize);
        Intrinsics.checkNotNullExpressionValue(tvDownloadingSize, "holder.itemView.tvDownloadingSize");
        // Sizes are bytes divided by 1048576 (1024 × 1024) and shown with two decimals. A
        // currentSize of 5242880 and a fileSize of 13107200 show "5.00MB/12.50MB".
        tvDownloadingSize.setText(TextUtils.concat(
                new DecimalFormat("####0.00").format(downloadItem.currentSize / (double) 1048576).toString() + "MB",
                "/",
                new DecimalFormat("####0.00").format(downloadItem.fileSize / (double) 1048576).toString() + "MB"
        ));
        View itemView13 = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView13, "holder.itemView");
        RobotoMediumTextView tvDownloadingName = (RobotoMediumTextView) itemView13.findViewById(ViewIds.tvDownloadingName);
        Intrinsics.checkNotNullExpressionValue(tvDownloadingName, "holder.itemView.tvDownloadingName");
        tvDownloadingName.setText(downloadItem.name);
        // The thumbnail is requested from originalUrl itself, and the ".m3u8" check
        // decides whether to request one. Name and thumbnail are set for every status.
        if (!downloadItem.originalUrl.contains(".m3u8")) {
            View itemView14 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView14, "holder.itemView");
            com.bumptech.glide.RequestBuilder<Bitmap> glideRequest = com.bumptech.glide.Glide.with(itemView14.getContext()).asBitmap();
            glideRequest = glideRequest.load(downloadItem.originalUrl);
            View itemView15 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(itemView15, "holder.itemView");
            glideRequest.into((ImageView) itemView15.findViewById(ViewIds.ivDownloading));
        }
        // status: 0 not started, 1 waiting, 2 downloading, 3 paused, 4 complete, 5 failed, 6 merging
        switch (downloadItem.status) {
            // Not started and waiting share one layout; only the label differs. The button shows
            // the continue drawable, with tag false.
            case 0:
            case 1:
                View itemView9 = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView9, "holder.itemView");
                ((RobotoRegularTextView) itemView9.findViewById(ViewIds.tvDownloadingSpeed)).setText(downloadItem.status == 0 ? R.string.str_no_start : R.string.str_waiting);
                // In editing mode the download button stays hidden, as set above.
                if (!this.isEditing) {
                    View itemView10 = holder.itemView;
                    Intrinsics.checkNotNullExpressionValue(itemView10, "holder.itemView");
                    Button button5 = (Button) itemView10.findViewById(ViewIds.btnDownloading);
                    Intrinsics.checkNotNullExpressionValue(button5, "holder.itemView.btnDownloading");
                    button5.setVisibility(0);
                }
                View itemView11 = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView11, "holder.itemView");
                ((Button) itemView11.findViewById(ViewIds.btnDownloading)).setBackgroundResource(R.drawable.ic_videos_download_continue);
                View itemView12 = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView12, "holder.itemView");
                Button button6 = (Button) itemView12.findViewById(ViewIds.btnDownloading);
                Intrinsics.checkNotNullExpressionValue(button6, "holder.itemView.btnDownloading");
                // The tag is true only for status 2. Statuses 0, 1, 3 and 5 set it to false, and
                // statuses 4 and 6 leave the earlier value.
                button6.setTag(false);
                break;
            case 2:
                View itemView16 = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView16, "holder.itemView");
                ((Button) itemView16.findViewById(ViewIds.btnDownloading)).setBackgroundResource(R.drawable.ic_videos_stop);
                View itemView17 = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView17, "holder.itemView");
                Button button7 = (Button) itemView17.findViewById(ViewIds.btnDownloading);
                Intrinsics.checkNotNullExpressionValue(button7, "holder.itemView.btnDownloading");
                button7.setTag(true);
                View itemView18 = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView18, "holder.itemView");
                RobotoRegularTextView tvDownloadingSpeed = (RobotoRegularTextView) itemView18.findViewById(ViewIds.tvDownloadingSpeed);
                Intrinsics.checkNotNullExpressionValue(tvDownloadingSpeed, "holder.itemView.tvDownloadingSpeed");
                // currentSpeed is shown as given, with no formatting applied.
                tvDownloadingSpeed.setText(downloadItem.currentSpeed);
                break;
            case 3:
                View itemView19 = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView19, "holder.itemView");
                ((Button) itemView19.findViewById(ViewIds.btnDownloading)).setBackgroundResource(R.drawable.ic_videos_download_continue);
                View itemView20 = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView20, "holder.itemView");
                Button button8 = (Button) itemView20.findViewById(ViewIds.btnDownloading);
                Intrinsics.checkNotNullExpressionValue(button8, "holder.itemView.btnDownloading");
                button8.setTag(false);
                View itemView21 = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView21, "holder.itemView");
                ((RobotoRegularTextView) itemView21.findViewById(ViewIds.tvDownloadingSpeed)).setText(R.string.str_pause);
                break;
            // Progress is forced to 100 here, overriding the value computed from currentProgress
            // above.
            case 4:
                View itemView22 = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView22, "holder.itemView");
                ProgressBar pBDownloading2 = (ProgressBar) itemView22.findViewById(ViewIds.pBDownloading);
                Intrinsics.checkNotNullExpressionValue(pBDownloading2, "holder.itemView.pBDownloading");
                pBDownloading2.setProgress(100);
                // A completed item gets no download button outside editing mode. In editing mode
                // it is already hidden.
                if (!this.isEditing) {
                    View itemView23 = holder.itemView;
                    Intrinsics.checkNotNullExpressionValue(itemView23, "holder.itemView");
                    Button button9 = (Button) itemView23.findViewById(ViewIds.btnDownloading);
                    Intrinsics.checkNotNullExpressionValue(button9, "holder.itemView.btnDownloading");
                    button9.setVisibility(8);
                }
                View itemView24 = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView24, "holder.itemView");
                ((RobotoRegularTextView) itemView24.findViewById(ViewIds.tvDownloadingSpeed)).setText(R.string.str_complete);
                break;
            case 5:
                View itemView28 = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView28, "holder.itemView");
                ((RobotoRegularTextView) itemView28.findViewById(ViewIds.tvDownloadingSpeed)).setText(R.string.str_fail);
                View itemView29 = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView29, "holder.itemView");
                ((Button) itemView29.findViewById(ViewIds.btnDownloading)).setBackgroundResource(R.drawable.ic_videos_download_continue);
                View itemView30 = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView30, "holder.itemView");
                Button button10 = (Button) itemView30.findViewById(ViewIds.btnDownloading);
                Intrinsics.checkNotNullExpressionValue(button10, "holder.itemView.btnDownloading");
                button10.setTag(false);
                break;
            // Merging changes only the status label. The button background and tag keep whatever
            // an earlier bind set.
            case 6:
                View itemView31 = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView31, "holder.itemView");
                ((RobotoRegularTextView) itemView31.findViewById(ViewIds.tvDownloadingSpeed)).setText(R.string.str_merge);
                break;
            // An unknown status leaves the label and button as an earlier bind left them.
            default:
                break;
        }
        View itemView32 = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView32, "holder.itemView");
        CheckBox checkBox3 = (CheckBox) itemView32.findViewById(ViewIds.cbDownloadingChoose);
        Intrinsics.checkNotNullExpressionValue(checkBox3, "holder.itemView.cbDownloadingChoose");
        checkBox3.setChecked(this.selectedPositions.contains(position));
        View itemView33 = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView33, "holder.itemView");
        ((Button) itemView33.findViewById(ViewIds.btnDownloading)).setOnClickListener(new DownloadToggleListener(downloadItem));
        View itemView34 = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView34, "holder.itemView");
        ((Button) itemView34.findViewById(ViewIds.btnDownloadingCancel)).setOnClickListener(new DownloadingDeleteClickListener(holder, downloadItem));
        View itemView35 = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView35, "holder.itemView");
        ((CheckBox) itemView35.findViewById(ViewIds.cbDownloadingChoose)).setOnClickListener(new SelectionListener(this, position));
        holder.itemView.setOnLongClickListener(new HolderLongClickListener(this, position));
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (viewGroup != null) {
            // attachToRoot is false because RecyclerView attaches the row itself. The parent is
            // passed only for layout params.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_downloading, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…downloading,parent,false)");
            return new ItemViewHolder(view);
        }
        // Reached only for a null parent; it ends in a thrown exception.
        Intrinsics.checkNotNullParameter(null, "parent");
        throw null;
    }

    public DownloadingAdapter(List<DownloadItem> list) {
        // A null list never gets past here. The selection set starts empty.
        if (list != null) {
            this.dataList = list;
            this.selectedPositions = new HashSet();
            return;
        }
        Intrinsics.checkNotNullParameter(null, "dataList");
        throw null;
    }
}
