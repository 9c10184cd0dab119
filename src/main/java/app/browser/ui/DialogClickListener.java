/*
 * Reuses the base dialog listener with its delete event fixed at 10001 in place of the base
 * default. Kind picks no (0) or yes (1).
 */
package app.browser.ui;

import android.app.Dialog;

/**
 * The answers of the dialog that asks to delete a bookmark: yes posts 10001, on which
 * BookmarkFragment deletes it.
 */
public final class DialogClickListener extends app.dialog.DialogClickListener {
    public DialogClickListener(int kind, Dialog dialog) {
        super(kind, dialog, 10001);
    }
}
