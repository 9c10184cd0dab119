package app.dialog;

import android.view.View;

/**
 * Click handler that only dismisses the given dialog and ignores the clicked view.
 */
public final class DismissClickListener3 implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public DismissClickListener3(SoftInputDialog softInputDialog) {
        this.dialog = softInputDialog;
    }

    public final SoftInputDialog dialog;
}
