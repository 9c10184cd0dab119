/*
 * Handles the three items of the downloading list's popup menu, matching each by its title text
 * because the fragment adds them without ids. Pause all and start all act on owner.videoList
 * through each item's own download objects and DownloadManager. Delete switches the owner into
 * editing mode by changing button visibility and the adapter's isEditing flag.
 */
package app.browser.ui;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.analytics.AnalyticsHelper;
import app.browser.adapter.DownloadingAdapter;
import app.download.DownloadManager;
import app.download.model.DownloadItem;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import com.liulishuo.okdownload.DownloadContext;
import com.liulishuo.okdownload.DownloadTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * 下载中的列表MENU点击事件
 */
public final class DownloadingMenuListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * The fragment whose list, adapter and views this listener changes.
     */
    public final DownloadingFragment owner;

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        Intrinsics.checkNotNullExpressionValue(it, "it");
        CharSequence title = it.getTitle();
        if (Intrinsics.areEqual(title, owner.getResources().getString(R.string.str_pause_all))) {
            AnalyticsHelper.getInstance(owner.getActivity()).logEvent("DOWNLOADING_CLICK_PAUSE_ALL", "下载中点击所有暂停");
            // Only the flag is set here; the fragment's observer applies status 3 to the entries
            // on the next downloadsLiveData change.
            owner.pauseAllPending = true;

            for(DownloadItem item : owner.videoList) {
                // Entries in status 4 are skipped; for the rest, the DownloadContext and the
                // DownloadTask are each stopped only when present.
                if (item.status != 4) {
                    DownloadContext controller = item.controller;
                    if (controller != null) controller.stop();
                    DownloadTask task = item.task;
                    if (task != null) task.cancel();
                }
            }
        } else if (Intrinsics.areEqual(title, owner.getResources().getString(R.string.str_start_all))) {
            AnalyticsHelper.getInstance(owner.getActivity()).logEvent("DOWNLOADING_CLICK_START_ALL", "下载中点击所有开始");

            for(DownloadItem item: owner.videoList) {
                if (item.status != 4) {
                    // An item with an onFinished callback is resumed by invoking it and is not
                    // passed to DownloadManager.start; only items without one are started
                    // directly.
                    Function0<Unit> onFinished = item.onFinished;
                    if (onFinished != null) {
                        onFinished.invoke();
                        continue;
                    }

                    Intrinsics.checkNotNullExpressionValue(item, "data");
                    DownloadManager.start(item);
                }
            }
        } else if (Intrinsics.areEqual(title, owner.getResources().getString(R.string.str_del))) {
            AnalyticsHelper.getInstance(owner.getActivity()).logEvent("DOWNLOADING_CLICK_DELETE_ALL", "下载中点击删除多个");
            // Enters editing mode, the reverse of the fragment's empty-Del and event 10007 paths:
            // the menu button hides while All and Del show.
            Button btnMenu = (Button)owner.findCachedView(ViewIds.btnDownloadMenu);
            Intrinsics.checkNotNullExpressionValue(btnMenu, "btnDownloadMenu");
            btnMenu.setVisibility(View.INVISIBLE);
            Button btnAll = (Button)owner.findCachedView(ViewIds.btnDownloadAll);
            Intrinsics.checkNotNullExpressionValue(btnAll, "btnDownloadAll");
            btnAll.setVisibility(View.VISIBLE);
            Button btnDel = (Button)owner.findCachedView(ViewIds.btnDownloadDel);
            Intrinsics.checkNotNullExpressionValue(btnDel, "btnDownloadDel");
            btnDel.setVisibility(View.VISIBLE);
            DownloadingAdapter downloadingAdapter = owner.adapter;
            if (downloadingAdapter != null) downloadingAdapter.isEditing = true;

            RecyclerView.Adapter recyclerAdapter = owner.adapter;
            if (recyclerAdapter != null) recyclerAdapter.notifyDataSetChanged();
        }

        // Returns false for every title, matched or not.
        return false;
    }

    public DownloadingMenuListener(DownloadingFragment fragment) {
        owner = fragment;
    }
}
