/*
 * Lists the stored bookmarks in a RecyclerView and reloads them when told to over EventBus.
 * BookmarkLoader runs on the IO scheduler, and its result replaces the bookmarks list that the
 * fragment shares with BookmarkAdapter. BookmarkItemClickListener records the clicked row in
 * selectedBookmark. An event with code 10001 deletes the rows that match that bookmark's url, and
 * both 10001 and 10002 run loadBookmarks again. The fragment registers with EventBus in
 * onViewCreated and unregisters in onDestroyView, so events reach it only while its view exists.
 */
package app.browser.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import app.ViewIds;
import app.browser.adapter.BookmarkAdapter;
import app.database.BookmarkData;
import app.event.EventMessage;
import app.common.lib.core.data.db.DbManager;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class BookmarkFragment extends Fragment {
    /**
     * The same list object is handed to BookmarkAdapter, so it is cleared and refilled in place
     * and never reassigned. The click listener indexes it by row position.
     */
    public final ArrayList<BookmarkData> bookmarks = new ArrayList();
    /**
     * Null until a row is clicked. While it is null, code 10001 deletes nothing and does not
     * reload.
     */
    public BookmarkData selectedBookmark;
    public BookmarkAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle b) {
        if(layoutInflater != null)
            return layoutInflater.inflate(R.layout.fragment_bookmark, viewGroup, false);
        else Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if(view != null) {
            EventBus.getDefault().register(this);
            this.adapter = new BookmarkAdapter(this.bookmarks);
            // findCachedView needs getView(), which is set once onCreateView has returned, so the
            // lookup works here.
            RecyclerView rv = (RecyclerView)findCachedView(ViewIds.rvBookmarkList);
            Intrinsics.checkExpressionValueIsNotNull(rv, "rvBookmarkList");
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            rv = (RecyclerView)findCachedView(ViewIds.rvBookmarkList);
            Intrinsics.checkExpressionValueIsNotNull(rv, "rvBookmarkList");
            rv.setAdapter(this.adapter);
            BookmarkAdapter bookmarkAdapter = this.adapter;
            if(bookmarkAdapter != null) {
                // The listener gets the fragment so it can set selectedBookmark and read bookmarks
                // by position.
                bookmarkAdapter.itemClickListener = new BookmarkItemClickListener(this);
            }

            // The first load. onEvent runs the same method again after a delete or a refresh
            // request.
            this.loadBookmarks();
        } else {
            Intrinsics.checkNotNullParameter(null, "view");
        }

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // The cached views belong to the view hierarchy being destroyed. Clearing the map keeps a
        // recreated view from getting stale views.
        HashMap cache = this.viewCache;
        if(cache != null) {
            cache.clear();
        }

    }

    public final void loadBookmarks() {
        // subscribeOn(io) runs the database query off the main thread, and observeOn(mainThread)
        // delivers onNext on the main thread, where the list and the adapter may be changed.
        Observable.create(BookmarkLoader.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<List<BookmarkData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                if(d != null) {
                }else {
                    Intrinsics.checkNotNullParameter(null, "d");
                }
            }

            @Override
            public void onNext(List<BookmarkData> t) {
                if(t != null) {
                    // Cleared as the result arrives, so it replaces the rows instead of appending
                    // to them, and the adapter hears of it at once.
                    BookmarkFragment.this.bookmarks.clear();
                    BookmarkFragment.this.bookmarks.addAll(t);
                    RecyclerView.Adapter adapter = BookmarkFragment.this.adapter;
                    if(adapter != null) {
                            adapter.notifyDataSetChanged();
                    }

                }else {
                    Intrinsics.checkNotNullParameter(null, "t");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are ignored, so the rows from the previous load stay on screen.
                if(e != null) {
                }else {
                    Intrinsics.checkNotNullParameter(null, "e");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // Looks up views of the fragment's root view by id and caches them
    public View findCachedView(int id) {
        // The map is created on first use because this method can run before any field setup that
        // needs it.
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            View root = getView();
            // When there is no root view, before onCreateView or after the view is destroyed, this
            // returns null and caches nothing.
            if(root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    // 10001 deletes the selected bookmark before reloading, 10002 only reloads
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(EventMessage event) {
        if(event != null) {
            int code = event.code;
            if(code != 10001) {
                if(code != 10002) {
                    return;
                }
            } else {
                BookmarkData selected = this.selectedBookmark;
                if(selected == null) {
                    return;
                }

                // Every row with this url is deleted, so duplicate bookmarks of one page go
                // together.
                DbManager.execute("delete from bookmark_info where url = ?", new String[]{selected != null? selected.url : null});
            }

            // Both codes reach this line: 10001 after its delete, and 10002 directly.
            this.loadBookmarks();
        } else {
            Intrinsics.checkNotNullParameter(null, "event");
        }

    }

    /**
     * Maps an Integer view id to its view. It is filled by findCachedView and emptied in
     * onDestroyView.
     */
    public HashMap viewCache;
}
