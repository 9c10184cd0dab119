/*
 * Item-click callback for ItemClickAdapter that dismisses its dialog on any item click; the
 * position is ignored, and a null view fails the Kotlin null check instead.
 */
package app.dialog;

import android.view.View;

import app.browser.adapter.ItemClickAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ItemDismissCallback implements ItemClickAdapter.ItemClickListener {
    public ItemDismissCallback(SoftInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int pos, View view) {
        if (view != null) {
            this.dialog.dismiss();
        } else {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
    }

    public final SoftInputDialog dialog;
}
