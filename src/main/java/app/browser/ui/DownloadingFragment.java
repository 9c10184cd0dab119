/*
 * Shows the downloads that are still in progress in a RecyclerView and keeps that list in step
 * with download updates. onViewCreated builds DownloadingAdapter over videoList, fills the list
 * through UnfinishedQuery on an IO thread, and observes DownloadManager.downloadsLiveData, whose
 * changes update, drop or add rows. The menu button opens a popup handled by
 * DownloadingMenuListener, which can stop tasks and set pauseAllPending, or switch the adapter
 * into editing mode. In editing mode the All and Del buttons select rows and delete them after a
 * confirmation dialog. EventBus registration in onViewCreated is undone in onDestroyView, and
 * event 10007 prunes entries and leaves editing mode.
 */
package app.browser.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.analytics.AnalyticsHelper;
import app.browser.adapter.DownloadingAdapter;
import app.dialog.AppDialogs;
import app.dialog.ClearDownloadsClickListener;
import app.dialog.DismissClickListener;
import app.dialog.SoftInputDialog;
import app.download.DownloadManager;
import app.download.model.DownloadItem;
import app.event.EventMessage;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.allrounddownload.widget.RobotoRegularTextView;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;

import app.common.lib.core.data.db.DbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.ThreadMode;

public final class DownloadingFragment extends Fragment implements View.OnClickListener {
    /**
     * Created in onViewCreated, so it is null before the view exists; the observer and event
     * handler check for that, while the All and Del click handlers throw instead.
     */
    public DownloadingAdapter adapter;
    /**
     * The one list that the adapter, the menu listener and the delete dialog all work on; it is
     * final and only changed in place, so every holder keeps seeing the same rows.
     */
    public final ArrayList<DownloadItem> videoList = new ArrayList<>();

    /**
     * Set by the pause-all menu item; the next downloadsLiveData change gives every entry not in
     * status 4 status 3, then clears the flag.
     */
    public boolean pauseAllPending;
    /**
     * Views found by findCachedView, keyed by view id; created on first use and emptied in
     * onDestroyView.
     */
    public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater fails here with an exception naming the parameter instead of inflating
        // anything.
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }

        // Passing false for attachToRoot leaves attaching the view to the fragment framework.
        return inflater.inflate(R.layout.fragment_downloading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }

        // Registers onEvent for EventMessage posts; onDestroyView unregisters, so the registration
        // lasts only as long as this view.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        adapter = new DownloadingAdapter(videoList);
        // The second lookup below returns the same RecyclerView from viewCache rather than
        // searching the layout again.
        RecyclerView rvDownloading = (RecyclerView) findCachedView(ViewIds.rvDownloading);
        Intrinsics.checkNotNullExpressionValue(rvDownloading, "rvDownloading");
        rvDownloading.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvDownloading = (RecyclerView) findCachedView(ViewIds.rvDownloading);
        Intrinsics.checkNotNullExpressionValue(rvDownloading, "rvDownloading");
        rvDownloading.setAdapter(adapter);
        // Long presses go to DownloadingSelectionListener, which is given this fragment.
        adapter.itemLongClickListener = new DownloadingSelectionListener(this);

        ((Button) findCachedView(ViewIds.btnDownloadMenu)).setOnClickListener(this);
        ((Button) findCachedView(ViewIds.btnDownloadAll)).setOnClickListener(this);
        ((Button) findCachedView(ViewIds.btnDownloadDel)).setOnClickListener(this);

        // UnfinishedQuery runs on an IO thread and its result reaches VideoListSubscriber on the
        // main thread, the same thread the LiveData observer below runs on.
        io.reactivex.Observable.create(UnfinishedQuery.instance).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new VideoListSubscriber(this));
        // Observing with the view's LifecycleOwner ties this observer to this view, so it is
        // removed with the view and needs no manual removal.
        DownloadManager.downloadsLiveData.observe(getViewLifecycleOwner(), new Observer<DownloadItem>() {
            @Override
            public void onChanged(DownloadItem downloadItem) {
                // Finds the first entry with the same id or the same originalUrl; downloadIndex is
                // its position. For ids [7, 9] and an update for 9, the loop skips index 0 and
                // stops at 1 with unmatchedCount 1, which is less than the size 2, so no row is
                // added below.
                Intrinsics.checkNotNullExpressionValue(downloadItem, "it");
                Iterator<DownloadItem> iterator = videoList.iterator();
                int unmatchedCount = 0;
                int downloadIndex = 0;
                while (iterator.hasNext()) {
                    DownloadItem item = iterator.next();
                    if (item.id != downloadItem.id && !Intrinsics.areEqual(item.originalUrl, downloadItem.originalUrl)) {
                        unmatchedCount++;
                        downloadIndex++;
                        continue;
                    }

                    // Status 4 logs a success, sets status 1 in video_info for rows with this url,
                    // posts events 10006 and 10009, bumps leave_times and calls showEvaluate;
                    // status 5 only logs a failure.
                    int statusCode = downloadItem.status;
                    if (statusCode == 4) {
                        AnalyticsHelper.getInstance(getActivity()).logEvent("DOWNLOAD_SUCCESS", "下载成功");
                        DbManager.execute("update video_info set status=? where url=?", new Object[] {1, downloadItem.originalUrl});
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(10006, null));
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(10009, null));
                        EnjoyStaInternal.getInstance().eventReportNormal("DOWNLOAD_SUCCESS");

                        // getActivity() is null once the fragment is detached; then this throws
                        // before preferences are read.
                        Context context = getActivity();
                        if (context == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        Intrinsics.checkNotNullExpressionValue(context, "activity!!");
                        SharedPreferences preferences = context.getSharedPreferences("all_download_info", Context.MODE_PRIVATE);
                        // Counts successes, so a stored 2 becomes 3; a missing key counts as 0.
                        int leaveTimes = preferences.getInt("leave_times", 0) + 1;
                        context.getSharedPreferences("all_download_info", Context.MODE_PRIVATE).edit().putInt("leave_times", leaveTimes).apply();
                        AppDialogs.showEvaluate(context, false);
                    } else if (statusCode == 5) {
                        AnalyticsHelper.getInstance(getActivity()).logEvent("DOWNLOAD_FAIL", "下载失败");
                    }

                    // Status -1 or 4 drops the entry and redraws the whole list; any other status
                    // puts the new object at the entry's place, if it is not already equal, and
                    // redraws just that row.
                    int status = downloadItem.status;
                    if (status != -1 && status != 4) {
                        if (!Intrinsics.areEqual(videoList.get(downloadIndex), downloadItem)) videoList.set(downloadIndex, downloadItem);
                        RecyclerView.Adapter recyclerAdapter = adapter;
                        if (recyclerAdapter != null) recyclerAdapter.notifyItemRangeChanged(downloadIndex, 1);
                    } else {
                        // The break right after keeps the iterator from being advanced once the
                        // list has changed.
                        videoList.remove(downloadIndex);
                        RecyclerView.Adapter recyclerAdapter = adapter;
                        if (recyclerAdapter != null) recyclerAdapter.notifyDataSetChanged();
                    }
                    break;
                }

                // No existing entry matched: only new or running downloads are added
                if (unmatchedCount == videoList.size()) {
                    // After a removal the count can equal the new size, e.g. a one-entry list
                    // whose entry is dropped gives 0 and 0; the status is then -1 or 4, so nothing
                    // is added.
                    int status = downloadItem.status;
                    if (status == 0 || status == 1) {
                        videoList.add(downloadItem);
                        RecyclerView.Adapter recyclerAdapter = adapter;
                        if (recyclerAdapter != null) recyclerAdapter.notifyDataSetChanged();
                    }
                }

                // Runs on the first change after pause-all and applies status 3 through
                // updateStatus to every entry not in status 4, not only to the item this change
                // reported.
                if (pauseAllPending) {
                    for (DownloadItem listItem : videoList) {
                        if (listItem.status != 4) {
                            listItem.updateStatus(3);
                        }
                    }

                    RecyclerView.Adapter recyclerAdapter = adapter;
                    if (recyclerAdapter != null) recyclerAdapter.notifyDataSetChanged();
                    pauseAllPending = false;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops onEvent from reaching for buttons of a view that is being
        // destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Clearing viewCache makes later findCachedView calls search getView() again instead of returning
        // views stored earlier.
        if (viewCache != null) viewCache.clear();
    }

    /**
     * Delivered on the main thread because it changes views and the adapter.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(EventMessage event) {
        if (event == null) {
            Intrinsics.checkNotNullParameter(null, "event");
            throw null;
        }

        // Keeps every entry except those in status -1, so statuses [1, -1, 3] leave [1, 3]. It
        // then leaves editing mode: the menu button is visible, All and Del are invisible, and the
        // selection is cleared.
        if (event.code == 10007) {
            // Copying the kept entries and then refilling videoList changes it in place, so the
            // adapter, built on this same list, sees the result.
            ArrayList<DownloadItem> savedList = new ArrayList<>();
            for (DownloadItem item : videoList) {
                if (item.status != -1) savedList.add(item);
            }

            videoList.clear();
            videoList.addAll(savedList);
            Button btnMenu = (Button) findCachedView(ViewIds.btnDownloadMenu);
            Intrinsics.checkNotNullExpressionValue(btnMenu, "btnDownloadMenu");
            btnMenu.setVisibility(View.VISIBLE);
            Button btnAll = (Button) findCachedView(ViewIds.btnDownloadAll);
            Intrinsics.checkNotNullExpressionValue(btnAll, "btnDownloadAll");
            btnAll.setVisibility(View.INVISIBLE);
            Button btnDel = (Button) findCachedView(ViewIds.btnDownloadDel);
            Intrinsics.checkNotNullExpressionValue(btnDel, "btnDownloadDel");
            btnDel.setVisibility(View.INVISIBLE);
            DownloadingAdapter downloadingAdapter = adapter;
            if (downloadingAdapter != null) {
                HashSet<Integer> selectedPositions = downloadingAdapter.selectedPositions;
                if (selectedPositions != null) selectedPositions.clear();
                downloadingAdapter.isEditing = false;
            }

            RecyclerView.Adapter recyclerAdapter = adapter;
            if (recyclerAdapter != null) recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            Intrinsics.checkNotNullParameter(null, "v");
            throw null;
        }

        int id = v.getId();
        RecyclerView.Adapter recyclerAdapter;
        switch (id) {
            // Toggles select-all: with 3 rows and selection {1}, each missing index is added to
            // give {0, 1, 2}; pressed again, size 3 matches the list and the selection is cleared.
            case R.id.btnDownloadAll: {
                DownloadingAdapter downloadingAdapter = adapter;
                if (downloadingAdapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    HashSet<Integer> selectedPositions = downloadingAdapter.selectedPositions;
                    int index;
                    if (selectedPositions.size() == videoList.size()) {
                        selectedPositions.clear();
                    } else {
                        index = 0;
                        for (int nSize = videoList.size(); index < nSize; ++index) {
                            if (!selectedPositions.contains(index)) selectedPositions.add(index);
                        }
                    }

                    recyclerAdapter = adapter;
                    if (recyclerAdapter == null) return;
                }

                recyclerAdapter.notifyDataSetChanged();
                return;
            }
            case R.id.btnDownloadDel: {
                DownloadingAdapter downloadingAdapter = adapter;
                if (downloadingAdapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else {
                    HashSet<Integer> selectedPositions = downloadingAdapter.selectedPositions;
                    // An empty selection just leaves editing mode, the same button state that
                    // event 10007 sets, without showing a dialog.
                    if (selectedPositions.size() == 0) {
                        Button btnMenu = (Button) findCachedView(ViewIds.btnDownloadMenu);
                        Intrinsics.checkNotNullExpressionValue(btnMenu, "btnDownloadMenu");
                        btnMenu.setVisibility(View.VISIBLE);
                        Button btnAll = (Button) findCachedView(ViewIds.btnDownloadAll);
                        Intrinsics.checkNotNullExpressionValue(btnAll, "btnDownloadAll");
                        btnAll.setVisibility(View.INVISIBLE);
                        Button btnDel = (Button) findCachedView(ViewIds.btnDownloadDel);
                        Intrinsics.checkNotNullExpressionValue(btnDel, "btnDownloadDel");
                        btnDel.setVisibility(View.INVISIBLE);
                        downloadingAdapter.isEditing = false;

                        recyclerAdapter = adapter;
                        if (recyclerAdapter == null) return;
                    } else {
                        // A non-empty selection opens a confirmation dialog: No goes to
                        // DismissClickListener and Yes to ClearDownloadsClickListener with the
                        // live selection set and videoList; this branch returns without refreshing
                        // the adapter.
                        androidx.fragment.app.FragmentActivity activity = getActivity();
                        if (activity == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        } else {
                            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                            SoftInputDialog approveDialog = new SoftInputDialog(activity, R.layout.dialog_choose);
                            ((RobotoRegularTextView) approveDialog.findViewById(ViewIds.tvTitle)).setText(R.string.str_del_choose);
                            ((RobotoRegularTextView) approveDialog.findViewById(ViewIds.tvNo)).setOnClickListener(new DismissClickListener(approveDialog));
                            ((RobotoRegularTextView) approveDialog.findViewById(ViewIds.tvYes)).setOnClickListener(new ClearDownloadsClickListener(approveDialog, selectedPositions, videoList));
                            approveDialog.show();
                            return;
                        }
                    }
                }

                recyclerAdapter.notifyDataSetChanged();
                return;
            }
            case R.id.btnDownloadMenu: {
                // The three items carry only titles, so DownloadingMenuListener tells them apart
                // by comparing each title with the same string resources.
                PopupMenu optionMenu = new PopupMenu(getActivity(), v, Gravity.BOTTOM | Gravity.END);
                Menu menu = optionMenu.getMenu();
                menu.add(R.string.str_pause_all);
                menu.add(R.string.str_start_all);
                menu.add(R.string.str_del);
                optionMenu.setOnMenuItemClickListener(new DownloadingMenuListener(this));
                optionMenu.show();
                return;
            }
            // Any other view id is ignored.
            default:
                return;
        }
    }

    /**
     * Caches lookups by id. A miss is looked up in getView() and stored even when the result is null, so a
     * null result is searched again on the next call. When getView() is null, nothing is stored.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cachedView = (View) viewCache.get(id);
        if (cachedView == null) {
            View root = getView();
            // getView() is null before onCreateView returns and after the view is destroyed, so
            // callers get null then.
            if (root == null) return null;
            cachedView = root.findViewById(id);
            viewCache.put(id, cachedView);
        }

        return cachedView;
    }
}
