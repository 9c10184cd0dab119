/*
 * Shows rows for downloads in a RecyclerView, one per DownloadItem in dataList, each with
 * progress, sizes, name, thumbnail, a status label and a start/stop button. The isEditing flag
 * switches rows between a selection checkbox and the action buttons, and selectedPositions decides
 * which checkboxes are ticked. onCreateViewHolder inflates the row, and onBindViewHolder fills it
 * fresh on every bind, then attaches new listeners that get this adapter or the bound item and
 * position. Both fields are public and read on each bind, so changes to them show only after rows
 * are rebound.
 */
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

public final class DownloadingAdapter extends ItemClickAdapter {
    /**
     * Holds adapter positions, not items, and starts empty. Bind ticks a checkbox when its index
     * is in the set, so after items are inserted or removed the ticks follow indices, not
     * downloads.
     */
    public HashSet<Integer> selectedPositions;
    /**
     * The constructor stores the caller's list reference. Item count and binds always read the
     * live list, but the adapter never notifies itself of changes.
     */
    public final List<DownloadItem> dataList;

    public boolean isEditing;

    @Override
    public final int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public final void onBindViewHolder(ItemViewHolder holder, int position) {
        // Kotlin's checkNotNullParameter throws a NullPointerException naming "holder", so the
        // throw after it is not reached.
        if (holder == null) {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
        // The position must be within 0..size-1 of the current list, or get throws
        // IndexOutOfBoundsException.
        DownloadItem downloadItem = this.dataList.get(position);
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        // Every bind sets all three controls, so a recycled row never keeps the other mode's
        // state.
        if (this.isEditing) {
            CheckBox checkBox = (CheckBox) itemView.findViewById(ViewIds.cbDownloadingChoose);
            Intrinsics.checkNotNullExpressionValue(checkBox, "holder.itemView.cbDownloadingChoose");
            checkBox.setVisibility(View.VISIBLE);
            Button cancelButton = (Button) itemView.findViewById(ViewIds.btnDownloadingCancel);
            Intrinsics.checkNotNullExpressionValue(cancelButton, "holder.itemView.btnDownloadingCancel");
            cancelButton.setVisibility(View.GONE);
            Button downloadButton = (Button) itemView.findViewById(ViewIds.btnDownloading);
            Intrinsics.checkNotNullExpressionValue(downloadButton, "holder.itemView.btnDownloading");
            downloadButton.setVisibility(View.GONE);
        } else {
            CheckBox checkBox = (CheckBox) itemView.findViewById(ViewIds.cbDownloadingChoose);
            Intrinsics.checkNotNullExpressionValue(checkBox, "holder.itemView.cbDownloadingChoose");
            checkBox.setVisibility(View.GONE);
            Button cancelButton = (Button) itemView.findViewById(ViewIds.btnDownloadingCancel);
            Intrinsics.checkNotNullExpressionValue(cancelButton, "holder.itemView.btnDownloadingCancel");
            cancelButton.setVisibility(View.VISIBLE);
            Button downloadButton = (Button) itemView.findViewById(ViewIds.btnDownloading);
            Intrinsics.checkNotNullExpressionValue(downloadButton, "holder.itemView.btnDownloading");
            downloadButton.setVisibility(View.VISIBLE);
        }
        ProgressBar pBDownloading = (ProgressBar) itemView.findViewById(ViewIds.pBDownloading);
        Intrinsics.checkNotNullExpressionValue(pBDownloading, "holder.itemView.pBDownloading");
        // The cast truncates toward zero, so a currentProgress of 0.456 gives 45.6 and then 45.
        pBDownloading.setProgress((int) (downloadItem.currentProgress * 100));
        RobotoRegularTextView tvDownloadingSize = (RobotoRegularTextView) itemView.findViewById(ViewIds.tvDownloadingSize);
        Intrinsics.checkNotNullExpressionValue(tvDownloadingSize, "holder.itemView.tvDownloadingSize");
        // Sizes are divided by 1048576 (2^20) as doubles, which avoids integer division.
        // "####0.00" always prints at least one integer digit and exactly two decimals. For
        // example, 524288 and 5242880 give "0.50MB/5.00MB".
        tvDownloadingSize.setText(TextUtils.concat(
                new DecimalFormat("####0.00").format(downloadItem.currentSize / (double) 1048576).toString() + "MB",
                "/",
                new DecimalFormat("####0.00").format(downloadItem.fileSize / (double) 1048576).toString() + "MB"
        ));
        RobotoMediumTextView tvDownloadingName = (RobotoMediumTextView) itemView.findViewById(ViewIds.tvDownloadingName);
        Intrinsics.checkNotNullExpressionValue(tvDownloadingName, "holder.itemView.tvDownloadingName");
        tvDownloadingName.setText(downloadItem.name);
        // The thumbnail is requested from originalUrl itself, and the ".m3u8" check
        // decides whether to request one. Name and thumbnail are set for every status.
        if (!downloadItem.originalUrl.contains(".m3u8")) {
            com.bumptech.glide.RequestBuilder<Bitmap> glideRequest = com.bumptech.glide.Glide.with(itemView.getContext()).asBitmap();
            glideRequest = glideRequest.load(downloadItem.originalUrl);
            glideRequest.into((ImageView) itemView.findViewById(ViewIds.ivDownloading));
        }
        // status: 0 not started, 1 waiting, 2 downloading, 3 paused, 4 complete, 5 failed, 6 merging
        switch (downloadItem.status) {
            // Not started and waiting share one layout; only the label differs. The cancelButton shows
            // the continue drawable, with tag false.
            case 0:
            case 1:
                ((RobotoRegularTextView) itemView.findViewById(ViewIds.tvDownloadingSpeed)).setText(downloadItem.status == 0 ? R.string.str_no_start : R.string.str_waiting);
                // In editing mode the download cancelButton stays hidden, as set above.
                if (!this.isEditing) {
                    Button downloadButton = (Button) itemView.findViewById(ViewIds.btnDownloading);
                    Intrinsics.checkNotNullExpressionValue(downloadButton, "holder.itemView.btnDownloading");
                    downloadButton.setVisibility(View.VISIBLE);
                }
                ((Button) itemView.findViewById(ViewIds.btnDownloading)).setBackgroundResource(R.drawable.ic_videos_download_continue);
                Button waitingButton = (Button) itemView.findViewById(ViewIds.btnDownloading);
                Intrinsics.checkNotNullExpressionValue(waitingButton, "holder.itemView.btnDownloading");
                waitingButton.setTag(false);
                break;
            // Downloading shows currentSpeed as given, with no formatting done here.
            case 2:
                ((Button) itemView.findViewById(ViewIds.btnDownloading)).setBackgroundResource(R.drawable.ic_videos_stop);
                Button downloadingButton = (Button) itemView.findViewById(ViewIds.btnDownloading);
                Intrinsics.checkNotNullExpressionValue(downloadingButton, "holder.itemView.btnDownloading");
                downloadingButton.setTag(true);
                RobotoRegularTextView tvDownloadingSpeed = (RobotoRegularTextView) itemView.findViewById(ViewIds.tvDownloadingSpeed);
                Intrinsics.checkNotNullExpressionValue(tvDownloadingSpeed, "holder.itemView.tvDownloadingSpeed");
                tvDownloadingSpeed.setText(downloadItem.currentSpeed);
                break;
            case 3:
                ((Button) itemView.findViewById(ViewIds.btnDownloading)).setBackgroundResource(R.drawable.ic_videos_download_continue);
                Button pausedButton = (Button) itemView.findViewById(ViewIds.btnDownloading);
                Intrinsics.checkNotNullExpressionValue(pausedButton, "holder.itemView.btnDownloading");
                pausedButton.setTag(false);
                ((RobotoRegularTextView) itemView.findViewById(ViewIds.tvDownloadingSpeed)).setText(R.string.str_pause);
                break;
            case 4:
                ProgressBar completeProgress = (ProgressBar) itemView.findViewById(ViewIds.pBDownloading);
                Intrinsics.checkNotNullExpressionValue(completeProgress, "holder.itemView.pBDownloading");
                // A completed item always shows a full bar, overriding the value set from
                // currentProgress above.
                completeProgress.setProgress(100);
                // A completed item gets no download cancelButton outside editing mode. In editing mode
                // it is already hidden.
                if (!this.isEditing) {
                    Button downloadButton = (Button) itemView.findViewById(ViewIds.btnDownloading);
                    Intrinsics.checkNotNullExpressionValue(downloadButton, "holder.itemView.btnDownloading");
                    downloadButton.setVisibility(View.GONE);
                }
                ((RobotoRegularTextView) itemView.findViewById(ViewIds.tvDownloadingSpeed)).setText(R.string.str_complete);
                break;
            // Failed uses the same button look and tag as paused; only the label differs.
            case 5:
                ((RobotoRegularTextView) itemView.findViewById(ViewIds.tvDownloadingSpeed)).setText(R.string.str_fail);
                ((Button) itemView.findViewById(ViewIds.btnDownloading)).setBackgroundResource(R.drawable.ic_videos_download_continue);
                Button failedButton = (Button) itemView.findViewById(ViewIds.btnDownloading);
                Intrinsics.checkNotNullExpressionValue(failedButton, "holder.itemView.btnDownloading");
                failedButton.setTag(false);
                break;
            // Merging changes only the status label. The cancelButton background and tag keep whatever
            // an earlier bind set.
            case 6:
                ((RobotoRegularTextView) itemView.findViewById(ViewIds.tvDownloadingSpeed)).setText(R.string.str_merge);
                break;
            // An unknown status leaves the label and cancelButton as an earlier bind left them.
            default:
                break;
        }
        CheckBox checkBox = (CheckBox) itemView.findViewById(ViewIds.cbDownloadingChoose);
        Intrinsics.checkNotNullExpressionValue(checkBox, "holder.itemView.cbDownloadingChoose");
        // The checked state is set on every bind, so a recycled checkbox never keeps the tick from
        // its previous position.
        checkBox.setChecked(this.selectedPositions.contains(position));
        ((Button) itemView.findViewById(ViewIds.btnDownloading)).setOnClickListener(new DownloadToggleListener(downloadItem));
        ((Button) itemView.findViewById(ViewIds.btnDownloadingCancel)).setOnClickListener(new DownloadingDeleteClickListener(holder, downloadItem));
        ((CheckBox) itemView.findViewById(ViewIds.cbDownloadingChoose)).setOnClickListener(new SelectionListener(this, position));
        // The long-press covers the whole row and gets the same bound position as the checkbox
        // listener.
        holder.itemView.setOnLongClickListener(new HolderLongClickListener(this, position));
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent != null) {
            // attachToRoot is false because RecyclerView adds the row itself; passing parent still
            // applies its layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloading, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "LayoutInflater.from(pare…downloading,parent,false)");
            return new ItemViewHolder(view);
        }
        Intrinsics.checkNotNullParameter(null, "parent");
        throw null;
    }

    public DownloadingAdapter(List<DownloadItem> dataList) {
        if (dataList != null) {
            this.dataList = dataList;
            // The selection set is created here, so it is never null while the adapter exists.
            this.selectedPositions = new HashSet();
            return;
        }
        Intrinsics.checkNotNullParameter(null, "dataList");
        throw null;
    }
}
