/*
 * One class serves both buttons: kind decides whether a click posts deleteEvent on the default
 * EventBus. Subclasses set deleteEvent through the protected constructor, as the browser listener
 * does with 10001.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import app.event.EventMessage;

/**
 * The no (kind 0) and yes (kind 1) answers of a dialog that asks to delete something: both close
 * the dialog, yes also posts the event its list waits for. Here a history entry (HistoryFragment
 * deletes it on 10003).
 */
public class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    public final int deleteEvent;

    public DialogClickListener(int kind, Dialog dialog) {
        this(kind, dialog, 10003);
    }

    protected DialogClickListener(int kind, Dialog dialog, int deleteEvent) {
        this.kind = kind;
        this.dialog = dialog;
        this.deleteEvent = deleteEvent;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (kind == 1) {
            // Any kind other than 1 only dismisses. The event passes null as its second argument,
            // so subscribers act on the code alone.
            EventBus.getDefault().post(new EventMessage(deleteEvent, null));
        }
    }
}
