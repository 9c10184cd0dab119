/*
 * Handles clicks inside a bookmark row. It first stores the clicked bookmark as the fragment's
 * selectedBookmark, then branches on the clicked view's id. The more button opens a popup with
 * rename and delete, which BookmarkMenuListener handles. The row body logs an analytics event,
 * posts EventMessage 10004 with the bookmark's url and finishes the host activity.
 */
package app.browser.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupMenu;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import org.greenrobot.eventbus.EventBus;

import app.analytics.AnalyticsHelper;
import app.browser.adapter.ItemClickAdapter;
import app.database.BookmarkData;
import app.event.EventMessage;
import kotlin.jvm.internal.Intrinsics;

public final class BookmarkItemClickListener implements ItemClickAdapter.ItemClickListener {
    public final BookmarkFragment fragment;

    @Override
    public void onItemClick(int position, View view) {
        if (view != null) {
            // Set before the switch so the popup, the open branch and a later 10001 delete in
            // BookmarkFragment all act on this bookmark. The position must index
            // fragment.bookmarks.
            this.fragment.selectedBookmark = this.fragment.bookmarks.get(position);
            switch (view.getId()) {
                case R.id.btnBookmarkMore:
                    BookmarkFragment owner = this.fragment;
                    BookmarkData bookmark = owner.selectedBookmark;
                    if (bookmark == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else {
                        // The popup is anchored to the clicked button at bottom and end. Its two
                        // items are matched by title in BookmarkMenuListener, so their string
                        // resources must stay the same.
                        PopupMenu popupMenu = new PopupMenu(owner.getActivity(), view, Gravity.BOTTOM | Gravity.END);
                        popupMenu.getMenu().add(R.string.str_rename);
                        popupMenu.getMenu().add(R.string.str_del);
                        popupMenu.setOnMenuItemClickListener(new BookmarkMenuListener(owner, bookmark));
                        popupMenu.show();
                        return;
                    }
                case R.id.cLBookmarkItem:
                    AnalyticsHelper.getInstance(this.fragment.getActivity()).logEvent("BOOKMARKS_CLICK_LINK", "书签点击链接");
                    Bundle bundle = new Bundle();
                    BookmarkData selected = this.fragment.selectedBookmark;
                    bundle.putString("url", selected != null ? selected.url : null);
                    // Code 10004 carries the url under the key "url". It is posted before the
                    // activity finishes, so receivers get it while this screen is still alive.
                    EventBus.getDefault().post(new EventMessage(10004, bundle));
                    Activity activity = this.fragment.getActivity();
                    // With no activity, control falls through to default, which does nothing.
                    if (activity != null) {
                        activity.finish();
                        return;
                    }

                default:
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
    }

    public BookmarkItemClickListener(BookmarkFragment fragment) {
        this.fragment = fragment;
    }
}
