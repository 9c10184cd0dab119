package app.dialog;

import android.view.View;

/**
 * Click handler that only dismisses the dialog it was given.
 */
public final class CancelListener implements View.OnClickListener {

    public final SoftInputDialog dialog;

    public CancelListener(SoftInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
