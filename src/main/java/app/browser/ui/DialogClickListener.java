package app.browser.ui;

import android.app.Dialog;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import app.event.EventMessage;

/**
 * The no (kind 0) and yes (kind 1) answers of the dialog that asks to delete a bookmark (BookmarkFragment deletes it on 10001):
 * both close the dialog, yes also posts 10001.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    public DialogClickListener(int kind, Dialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (kind == 1) {
            EventBus.getDefault().post(new EventMessage(10001, null));
        }
    }
}
