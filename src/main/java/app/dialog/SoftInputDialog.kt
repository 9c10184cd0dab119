/*
 * Shows a dialog with the given layout in the CustomDialog style at full window width, and hides
 * the soft keyboard when it is dismissed.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R

class SoftInputDialog(context: Context, layoutResId: Int) : Dialog(context, R.style.CustomDialog) {

    init {
        setContentView(layoutResId)
        // The dialog spans the full window width.
        window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
    }

    // 关闭对话框时隐藏软键盘
    override fun dismiss() {
        val view = currentFocus
        // Only a focused TextView, which includes EditText, gets its keyboard hidden. Its window
        // token is read before super.dismiss detaches the window.
        if (view is TextView) {
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
        super.dismiss()
    }
}
