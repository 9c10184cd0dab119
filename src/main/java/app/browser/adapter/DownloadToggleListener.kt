/*
 * Pauses or resumes a download when its view is clicked, reading the current state from the view's
 * tag and logging which choice was made.
 */
package app.browser.adapter

import android.view.View
import app.analytics.AnalyticsHelper
import app.download.DownloadManager
import app.download.model.DownloadItem

class DownloadToggleListener(val item: DownloadItem) : View.OnClickListener {

    override fun onClick(v: View) {
        // The tag must hold a Boolean that is true while downloading, or this cast throws.
        val isDownloading = v.tag as Boolean

        val analytics = AnalyticsHelper.getInstance(v.context)
        if (isDownloading) {
            // 点击暂停
            analytics.logEvent("DOWNLOADING_CLICK_PAUSE", "下载中点击暂停")
            item.controller?.stop()
            item.task?.cancel()
        } else {
            // 点击继续
            analytics.logEvent("DOWNLOADING_CLICK_START", "下载中点击继续")
            item.onFinished?.invoke() ?: DownloadManager.resume(item)
        }
    }
}
