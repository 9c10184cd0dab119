/*
 * Context extensions that build dialogs, callable from Java as static BrowserDialogs methods. One
 * lists the found videos in a RecyclerView; the other defers to AppDialogs.showHowTo.
 */
@file:JvmName("BrowserDialogs")

package app.dialog

import android.app.Dialog
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browser.adapter.BrowserVideoAdapter
import app.model.VideoItem
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R

/** The found videos in a dialog; picking one starts its download and closes the dialog. */
fun Context.showAddVideoDialog(videos: ArrayList<VideoItem>): Dialog {
    val dialog = SoftInputDialog(this, R.layout.dialog_browser_video)
    val videoAdapter = BrowserVideoAdapter(videos)
    videoAdapter.itemClickListener = ItemDismissCallback(dialog)
    dialog.findViewById<RecyclerView>(R.id.rvBrowserVideo).apply {
        // this@showAddVideoDialog is the receiving Context, while a plain this inside apply would
        // be the RecyclerView.
        layoutManager = LinearLayoutManager(this@showAddVideoDialog)
        adapter = videoAdapter
    }
    dialog.show()
    // The dialog is returned already showing, so the caller can dismiss it later.
    return dialog
}

fun Context.showHowDlg() = AppDialogs.showHowTo(this)
