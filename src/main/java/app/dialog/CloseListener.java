package app.dialog;

import android.view.View;

/**
 * Click handler that only dismisses the dialog it was given.
 */
public final class CloseListener implements View.OnClickListener {

    public final SoftInputDialog dialog;

    public CloseListener(SoftInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
