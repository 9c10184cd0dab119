/*
 * Shows the video_info rows stored with status 1 in a vertical list and handles multi-select and
 * bulk delete for them. onViewCreated registers with EventBus, builds a DownloadedAdapter over
 * videoList, and attaches the tap and long-press listeners and the two toolbar buttons. It then
 * calls loadVideos, which runs DownloadedQuery off the main thread and refills videoList. A long
 * press turns on edit mode. onClick toggles the selection or asks to confirm a delete, and event
 * 10008 or a delete with nothing selected turns edit mode off again. onDestroyView undoes the
 * registration and drops cached views, so the two must stay paired with onViewCreated.
 */
package app.browser.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.allrounddownload.widget.RobotoRegularTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.ViewIds;
import app.analytics.AnalyticsHelper;
import app.browser.adapter.DownloadedAdapter;
import app.database.VideoInfo;
import app.dialog.DeleteVideosClickListener;
import app.dialog.DismissClickListener;
import app.dialog.SoftInputDialog;
import app.event.EventMessage;
import androidx.fragment.app.FragmentActivity;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for both toolbar buttons; onClick tells them apart by view id.
 */
public final class DownloadedFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_downloaded, container, false);
    }

    @Override
    public void onDestroyView() {
        // Mirrors the register call in onViewCreated. Without it, events would still reach a
        // fragment with no views, and the next onViewCreated would register the same subscriber
        // twice, which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // The cache holds views of the hierarchy being destroyed, so it is emptied and a recreated
        // view gets fresh lookups instead of stale ones.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Looks a view up once and caches it by id. While getView() is null it returns null and caches
     * nothing, so a later call can still find the view.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        // A miss also happens when an id was cached with a null result, so an id absent from the
        // layout is looked up again on every call.
        View cachedView = (View) this.viewCache.get(viewId);
        if (cachedView == null) {
            View fragmentView = getView();
            if (fragmentView == null) {
                return null;
            }
            cachedView = fragmentView.findViewById(viewId);
            this.viewCache.put(viewId, cachedView);
        }
        return cachedView;
    }

    /**
     * Final and refilled in place by loadVideos. The listeners read fragment.videoList by row
     * position, so its order must match the rows the adapter shows.
     */
    public final ArrayList<VideoInfo> videoList = new ArrayList<>();
    /**
     * Null until onViewCreated. onClick throws while it is null; the other users skip their
     * adapter work instead.
     */
    public DownloadedAdapter adapter;
    /**
     * Raw map from view id to the View found for it, or null; it is created on the first lookup.
     */
    public HashMap viewCache;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
        EventBus.getDefault().register(this);
        // The adapter exists before the RecyclerView receives it, before the listeners are
        // attached to it and before the first load.
        this.adapter = new DownloadedAdapter(this.videoList);
        RecyclerView recyclerView = (RecyclerView) this.findCachedViewById(ViewIds.rvDownloaded);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvDownloaded");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView = (RecyclerView) this.findCachedViewById(ViewIds.rvDownloaded);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvDownloaded");
        recyclerView.setAdapter(this.adapter);
        // Taps go to DownloadedItemClickListener, which plays the file or opens the more menu;
        // long presses go to SelectionModeListener, which enters edit mode.
        this.adapter.itemClickListener = new DownloadedItemClickListener(this);
        this.adapter.itemLongClickListener = new SelectionModeListener(this);
        ((Button) this.findCachedViewById(ViewIds.btnDownloadAll)).setOnClickListener(this);
        ((Button) this.findCachedViewById(ViewIds.btnDownloadDel)).setOnClickListener(this);
        // The first load runs last, once the adapter is set, so onNext can notify it.
        this.loadVideos();
    }

    public final void loadVideos() {
        // subscribeOn puts DownloadedQuery on an io thread, and observeOn delivers its list on the
        // main thread, where the RecyclerView may be touched. Each call starts a new query.
        Observable.create(DownloadedQuery.instance).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer() {
            @Override
            public void onError(Throwable error) {
                // The error is only null-checked, so a failed query leaves videoList and the rows
                // on screen unchanged.
                if (error == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
            }

            @Override
            public void onNext(Object value) {
                List list = (List) value;
                if (list == null) {
                    Intrinsics.checkNotNullParameter(null, "t");
                    throw null;
                }
                // clear then addAll replaces the content but keeps the same list object. The
                // adapter check skips the redraw when no adapter is set.
                DownloadedFragment.this.videoList.clear();
                DownloadedFragment.this.videoList.addAll(list);
                DownloadedAdapter downloadedAdapter = DownloadedFragment.this.adapter;
                if (downloadedAdapter != null) {
                    downloadedAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                if (disposable == null) {
                    Intrinsics.checkNotNullParameter(null, "d");
                    throw null;
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * MAIN delivery lets the handler change button visibility and reload directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(EventMessage eventMessage) {
        if (eventMessage == null) {
            Intrinsics.checkNotNullParameter(null, "event");
            throw null;
        }
        // Only codes 10006 and 10008 act, and any other code returns without a reload. 10006 only
        // reloads. 10008 first leaves edit mode by hiding both buttons and clearing the selection,
        // then reloads.
        int code = eventMessage.code;
        if (code != 10006) {
            if (code != 10008) {
                return;
            }
            Button downloadAllButton = (Button) findCachedViewById(ViewIds.btnDownloadAll);
            Intrinsics.checkNotNullExpressionValue(downloadAllButton, "btnDownloadAll");
            downloadAllButton.setVisibility(View.INVISIBLE);
            Button downloadDelButton = (Button) findCachedViewById(ViewIds.btnDownloadDel);
            Intrinsics.checkNotNullExpressionValue(downloadDelButton, "btnDownloadDel");
            downloadDelButton.setVisibility(View.INVISIBLE);
            DownloadedAdapter downloadedAdapter = adapter;
            if (downloadedAdapter != null) {
                // The selection holds positions in the old list, so it is cleared before the
                // reload changes what those positions point to.
                HashSet<Integer> selectedPositions = downloadedAdapter.selectedPositions;
                if (selectedPositions != null) selectedPositions.clear();
                downloadedAdapter.editMode = false;
            }
        }
        loadVideos();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            Intrinsics.checkNotNullParameter(null, "v");
            throw null;
        }
        // Only the two toolbar buttons are handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.btnDownloadAll:
                if (adapter != null) {
                    HashSet<Integer> selectedPositions = adapter.selectedPositions;
                    // Select-all toggles. If every row is selected, the set is cleared; otherwise
                    // each missing index is added. With 5 rows and {1, 3} selected, the loop adds
                    // 0, 2 and 4; a second tap then sees 5 == 5 and clears. With no rows and
                    // nothing selected, the sizes match and the clear changes nothing.
                    if (selectedPositions.size() == videoList.size()) {
                        selectedPositions.clear();
                    } else {
                        int size = videoList.size();
                        for (int i = 0; i < size; i++) {
                            if (!selectedPositions.contains(i)) {
                                selectedPositions.add(i);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Reached only when adapter is null, and then it throws a NullPointerException.
                Intrinsics.throwNpe();
                throw null;

            case R.id.btnDownloadDel:
                if (adapter != null) {
                    HashSet<Integer> selectedPositions = adapter.selectedPositions;
                    // Delete with nothing selected works as a cancel: it leaves edit mode and
                    // hides both buttons without showing a dialog.
                    if (selectedPositions.size() == 0) {
                        Button downloadAllButton = (Button) findCachedViewById(ViewIds.btnDownloadAll);
                        Intrinsics.checkNotNullExpressionValue(downloadAllButton, "btnDownloadAll");
                        downloadAllButton.setVisibility(View.INVISIBLE);
                        Button downloadDelButton = (Button) findCachedViewById(ViewIds.btnDownloadDel);
                        Intrinsics.checkNotNullExpressionValue(downloadDelButton, "btnDownloadDel");
                        downloadDelButton.setVisibility(View.INVISIBLE);
                        adapter.editMode = false;
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    AnalyticsHelper.getInstance(getActivity()).logEvent("DOWNLOADED_CLICK_DELETE_ALL", "已下载点击多个删除");
                    FragmentActivity activity = getActivity();
                    // getActivity is null once the fragment is detached, and then this throws
                    // instead of building the dialog.
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                    // The yes handler receives the selection set and videoList, which together
                    // identify the rows to delete; the no handler only dismisses.
                    SoftInputDialog dialog = new SoftInputDialog(activity, R.layout.dialog_choose);
                    ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvTitle)).setText(R.string.str_del_choose);
                    ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvNo)).setOnClickListener(new DismissClickListener(dialog));
                    ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvYes)).setOnClickListener(new DeleteVideosClickListener(dialog, selectedPositions, videoList));
                    dialog.show();
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
        }
    }
}
