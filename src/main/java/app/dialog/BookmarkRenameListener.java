/*
 * Saves a new bookmark title typed into the dialog. On click it reads the text field and updates
 * the bookmark_info row whose url matches this bookmark. Only when the database reports success
 * does it close the dialog and post event 10002 on the default EventBus. On failure the dialog
 * stays open, so the user can retry.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;

import app.ViewIds;
import app.database.BookmarkData;
import app.event.EventMessage;

public final class BookmarkRenameListener implements View.OnClickListener {

    public final SoftInputDialog dialog;
    public final BookmarkData bookmark;

    public BookmarkRenameListener(SoftInputDialog dialog, BookmarkData bookmark) {
        this.dialog = dialog;
        this.bookmark = bookmark;
    }

    @Override
    public final void onClick(View view) {
        // The array order must match the placeholders in the SQL: the new title comes first, then
        // the url for the where clause.
        String[] values = {((EditText) dialog.findViewById(ViewIds.etContent)).getText().toString(),
                this.bookmark.url};
        boolean updated = app.common.lib.core.data.db.DbManager.execute("update bookmark_info set title=? where url=?",
                values);
        if (updated) {
            this.dialog.dismiss();
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(10002, null));
        }
    }
}
