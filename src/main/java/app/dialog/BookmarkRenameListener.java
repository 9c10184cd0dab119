package app.dialog;

import android.view.View;
import android.widget.EditText;

import app.ViewIds;
import app.database.BookmarkData;
import app.event.EventMessage;

public final class BookmarkRenameListener implements View.OnClickListener {

    public final SoftInputDialog dialog;
    public final BookmarkData info;

    public BookmarkRenameListener(SoftInputDialog dialog, BookmarkData info) {
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        // Order must match the placeholders: the new title first, then the bookmark url.
        String[] array = {((EditText) dialog.findViewById(ViewIds.etContent)).getText().toString(),
                this.info.url};
        boolean res = app.common.lib.core.data.db.PlaybackRecorder.execute("update bookmark_info set title=? where url=?",
                (Object[]) array);
        // On failure the dialog stays open and no event is posted.
        if (res) {
            this.dialog.dismiss();
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(10002, null));
        }
    }
}
