/*
 * Click listener whose only effect is dismissing the SoftInputDialog it was built with.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public DismissClickListener(SoftInputDialog dialog) {
        this.dialog = dialog;
    }

    public final SoftInputDialog dialog;
}
