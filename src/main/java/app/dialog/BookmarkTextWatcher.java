package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;
import com.obsavel.allrounddownload.widget.RobotoRegularTextView;

import app.ViewIds;

/**
 * Save is disabled and greyed while the field is empty, and enabled in accent colour once it holds
 * text.
 */
public final class BookmarkTextWatcher implements TextWatcher {

    public final SoftInputDialog dialog;
    public final Context context;

    public BookmarkTextWatcher(SoftInputDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // String.valueOf maps a null Editable to "null", which counts as non-empty.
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

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }
}
