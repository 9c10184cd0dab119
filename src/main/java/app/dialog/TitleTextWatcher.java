/*
 * Keeps the dialog's save button in step with its text field. After every edit an empty field
 * greys the button and disables it, and any text turns it the accent color and enables it. A blank
 * dialog therefore cannot be saved.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.allrounddownload.widget.RobotoRegularTextView;

import app.ViewIds;

public final class TitleTextWatcher implements TextWatcher {

    public final SoftInputDialog dialog;
    public final Context context;

    public TitleTextWatcher(SoftInputDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the final text matters here. A single character, even a space, counts as non-empty
        // and enables saving.
        boolean isEmpty = TextUtils.isEmpty(String.valueOf(editable));

        if (isEmpty) {
            ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvSave))
                    .setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_cecece));
            dialog.findViewById(ViewIds.tvSave).setEnabled(false);
        } else {
            ((RobotoRegularTextView) dialog.findViewById(ViewIds.tvSave))
                    .setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
            dialog.findViewById(ViewIds.tvSave).setEnabled(true);
        }
    }

    /**
     * The before and during callbacks are left empty because the state depends only on the text
     * after the change.
     */
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

    }
}
