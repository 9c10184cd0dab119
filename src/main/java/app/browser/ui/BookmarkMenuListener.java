/*
 * Acts on the choice made in a bookmark's popup by comparing the menu item's title with the
 * str_rename and str_del strings. Rename logs an event and opens a dialog_rename SoftInputDialog
 * with the keyboard shown. Its field is prefilled with the current title, Cancel dismisses the
 * dialog and Save goes to BookmarkRenameListener. Delete logs an event and opens a dialog_choose
 * confirmation whose No and Yes buttons get DialogClickListener with 0 and 1. Every path returns
 * false.
 */
package app.browser.ui;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.fragment.app.FragmentActivity;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.allrounddownload.widget.RobotoRegularTextView;

import app.ViewIds;
import app.analytics.AnalyticsHelper;
import app.database.BookmarkData;
import app.dialog.BookmarkRenameListener;
import app.dialog.DismissClickListener;
import app.dialog.SoftInputDialog;
import app.dialog.TitleTextWatcher;
import kotlin.jvm.internal.Intrinsics;

public final class BookmarkMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final BookmarkFragment fragment;
    public final BookmarkData bookmark;

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        // Matching is by title text, so it depends on BookmarkItemClickListener adding the items
        // with these same string resources.
        if (Intrinsics.areEqual(it.getTitle(), this.fragment.getResources().getString(R.string.str_rename))) {
            AnalyticsHelper.getInstance(this.fragment.getActivity()).logEvent("BOOKMARKS_CLICK_RENAME", "书签点击重命名");
            BookmarkFragment owner = this.fragment;
            FragmentActivity activity = owner.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            } else {
                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                BookmarkData bookmarkData = this.bookmark;
                if (bookmarkData == null) {
                    Intrinsics.checkNotNullParameter(null, "bookmarkData");
                    throw null;
                } else {
                    // The rename dialog is built from the bookmark captured when the popup opened,
                    // not from the fragment's current selectedBookmark.
                    SoftInputDialog dialog = new SoftInputDialog(activity, R.layout.dialog_rename);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // The keyboard opens with the dialog.
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }

                    ((EditText) dialog.findViewById(ViewIds.etContent)).addTextChangedListener(new TitleTextWatcher(dialog, activity));
                    ((EditText) dialog.findViewById(ViewIds.etContent)).setText(bookmarkData.title);
                    ((EditText) dialog.findViewById(ViewIds.etContent)).setSelectAllOnFocus(true);
                    ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvCancel)).setOnClickListener(new DismissClickListener(dialog));
                    ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvSave)).setOnClickListener(new BookmarkRenameListener(dialog, bookmarkData));
                    dialog.show();
                    return false;
                }
            }
        } else {
            if (Intrinsics.areEqual(it.getTitle(), this.fragment.getResources().getString(R.string.str_del))) {
                AnalyticsHelper.getInstance(this.fragment.getActivity()).logEvent("BOOKMARKS_CLICK_DELETE", "书签点击删除");
                FragmentActivity activity = this.fragment.getActivity();
                if (activity == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");

                // The rename dialog class is reused here with the dialog_choose layout.
                Dialog dialog = new SoftInputDialog(activity, R.layout.dialog_choose);
                ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvTitle)).setText(R.string.str_del_choose);
                ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvNo)).setOnClickListener(new DialogClickListener(0, dialog));
                ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvYes)).setOnClickListener(new DialogClickListener(1, dialog));
                dialog.show();
            }

            // Reached after the delete dialog opens and for any other title, which does nothing.
            return false;
        }
    }

    public BookmarkMenuListener(BookmarkFragment fragment, BookmarkData bookmark) {
        this.fragment = fragment;
        this.bookmark = bookmark;
    }
}
