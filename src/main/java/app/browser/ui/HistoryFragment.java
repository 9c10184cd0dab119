/*
 * Lists recent browsing history in a RecyclerView and deletes single entries. loadHistory runs
 * HistoryLoader on an IO thread and replaces historyList on the main thread; it runs when the view
 * is created and after each delete. HistoryItemClickListener records the tapped row in
 * selectedItem, and event 10003 later deletes that row's url from history_info and reloads.
 * EventBus registration follows the view, made in onViewCreated and removed in onDestroyView.
 */
package app.browser.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.browser.adapter.HistoryAdapter;
import app.database.HistoryData;
import app.event.EventMessage;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import app.common.lib.core.data.db.DbManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.ThreadMode;

public final class HistoryFragment extends Fragment {
    /**
     * Null until onViewCreated creates it over historyList.
     */
    public HistoryAdapter adapter;
    public final ArrayList<HistoryData> historyList = new ArrayList<>();

    /**
     * The row last tapped, set by HistoryItemClickListener before it acts; onEvent reads it when
     * event 10003 arrives.
     */
    public HistoryData selectedItem;
    /**
     * Views found by findCachedView, keyed by view id; emptied in onDestroyView.
     */
    public HashMap viewCache;

    public final void loadHistory() {
        // The rows are cleared as the new ones arrive, so each load replaces them rather than
        // appends to them, and the adapter is notified of the change at once.
        io.reactivex.Observable.create(HistoryLoader.INSTANCE).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.Observer() {
            @Override
            public void onNext(Object t) {
                // The whole list arrives in one call, since HistoryLoader emits a single list and
                // then completes.
                List data = (List)t;
                if (data == null) {
                    Intrinsics.checkNotNullParameter(null, "t");
                    throw null;
                } else {
                    historyList.clear();
                    historyList.addAll(data);
                    RecyclerView.Adapter recyclerAdapter = adapter;
                    if (recyclerAdapter != null) recyclerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                if (d == null) {
                    Intrinsics.checkNotNullParameter(null, "d");
                    throw null;
                }
            }

            @Override
            public void onError(Throwable e) {
                if (e == null) {
                    Intrinsics.checkNotNullParameter(null, "e");
                    throw null;
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Misses are looked up in getView() and stored even when null, so a null result is searched again next
     * time. When getView() is null, nothing is stored.
     */
    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap();
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) return null;

            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(null, "inflater");
            throw null;
        }

        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }

        // Registered here so onEvent only gets posts while a view exists; onDestroyView
        // unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        adapter = new HistoryAdapter(historyList);
        RecyclerView rvHistoryList = (RecyclerView) findCachedView(ViewIds.rvHistoryList);
        Intrinsics.checkNotNullExpressionValue(rvHistoryList, "rvHistoryList");
        rvHistoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvHistoryList = (RecyclerView) findCachedView(ViewIds.rvHistoryList);
        Intrinsics.checkNotNullExpressionValue(rvHistoryList, "rvHistoryList");
        rvHistoryList.setAdapter(adapter);
        adapter.itemClickListener = new HistoryItemClickListener(this);
        // The first load starts once the adapter is attached, so its notify reaches the
        // RecyclerView.
        loadHistory();
    }

    @Override
    public void onDestroyView() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (viewCache != null) viewCache.clear();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(EventMessage event) {
        if (event == null) {
            Intrinsics.checkNotNullParameter(null, "event");
            throw null;
        }

        // A 10003 with no selected row is ignored. Otherwise every history_info row with the
        // selected url is deleted, not only the one tapped, so two visits to one url both go; then
        // the list is reloaded from the database.
        if (event.code == 10003 && selectedItem != null) {
            Object[] params = new String[1];
            HistoryData data = selectedItem;
            params[0] = data != null ? data.url : null;
            DbManager.execute("delete from history_info where url = ?", params);
            loadHistory();
        }
    }
}
