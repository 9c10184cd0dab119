/*
 * Opens the typed text in BrowserFragment when the keyboard's Go action fires, and ignores empty
 * text. It returns true for every action, so the editor treats each one as handled and runs no
 * default behaviour.
 */
package app.browser.ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final BrowserFragment owner;

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_GO) {
            Intrinsics.checkExpressionValueIsNotNull(v, "v");
            String text = v.getText().toString();
            if(!TextUtils.isEmpty(text)) {
                this.owner.openUrl(text);
            }
        }

        return true;
    }

    public SearchActionListener(BrowserFragment owner) {
        this.owner = owner;
    }
}
