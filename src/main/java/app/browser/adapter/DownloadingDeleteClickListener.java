/*
 * Handles a tap on the delete control of a downloading item: it logs an analytics event, then
 * shows a confirmation dialog built from the dialog_choose layout and titled with str_del_choose.
 * The DownloadItem is captured when the listener is made, so the dialog acts on that item even if
 * the row is later rebound.
 */
package app.browser.adapter;

import android.content.Context;
import android.view.View;

import app.ViewIds;
import app.analytics.AnalyticsHelper;
import app.dialog.DismissClickListener;
import app.dialog.DeleteDownloadListener;
import app.dialog.SoftInputDialog;
import app.download.model.DownloadItem;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.allrounddownload.widget.RobotoRegularTextView;

public final class DownloadingDeleteClickListener implements View.OnClickListener {
    public final ItemViewHolder holder;
    public final DownloadItem downloadItem;

    public DownloadingDeleteClickListener(ItemViewHolder holder, DownloadItem downloadItem) {
        this.holder = holder;
        this.downloadItem = downloadItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The event is logged before the dialog opens, so it counts taps whether or not the
        // deletion is confirmed.
        AnalyticsHelper.getInstance(view.getContext()).logEvent("DOWNLOADING_CLICK_DELETE", "下载中点击删除单个");
        // Only this Context is taken from the holder.
        Context context = this.holder.itemView.getContext();
        // A new dialog is built on each tap. No dismisses it, and Yes hands the item to
        // DeleteDownloadListener.
        SoftInputDialog dialog = new SoftInputDialog(context, R.layout.dialog_choose);
        ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvTitle)).setText(R.string.str_del_choose);
        ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvNo)).setOnClickListener(new DismissClickListener(dialog));
        ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvYes)).setOnClickListener(new DeleteDownloadListener(dialog, downloadItem));
        dialog.show();
    }
}
