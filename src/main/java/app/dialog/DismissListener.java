package app.dialog;

import android.view.View;

/**
 * Click handler that only dismisses the dialog it was given.
 */
public final class DismissListener implements View.OnClickListener {

    public final SoftInputDialog dialog;

    public DismissListener(SoftInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
