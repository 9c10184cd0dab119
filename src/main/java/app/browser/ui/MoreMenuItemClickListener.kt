/*
 * Handles taps on the browser's more-options popup menu by matching the tapped item's title
 * against localized strings. Every branch first logs its own analytics event. Adding a bookmark
 * and copying the link record a context and a message, then fall through to one shared toast at
 * the end. Opening bookmarks, history or settings leaves through early returns, and every path
 * returns false.
 */
package app.browser.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.MenuItem
import android.webkit.WebView
import android.widget.PopupMenu
import android.widget.Toast
import app.ViewIds
import app.analytics.AnalyticsHelper
import app.common.lib.core.data.db.DbManager
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R
import com.obsavel.allrounddownload.activity.HistoryBookmarkActivity
import com.obsavel.allrounddownload.activity.SettingActivity
import com.obsavel.allrounddownload.app.MyApplication

/**
 * 更多菜单的点击事件
 */
class MoreMenuItemClickListener(private val browserFragment: BrowserFragment) :
    PopupMenu.OnMenuItemClickListener {

    /**
     * The match is on the displayed title, so menu items must use exactly these string resources.
     * A title that matches none of them does nothing.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Only the add-bookmark and copy-link branches set these two values. Every other path
        // returns before the toast reads them.
        var toastContext: Context? = null
        var messageResId = 0
        when (item.title) {
            browserFragment.resources.getString(R.string.str_add_bookmark) -> {
                AnalyticsHelper.getInstance(browserFragment.activity)
                    .logEvent("MORE_CLICK_ADD_BOOKMARKS", "更多点击添加书签")
                val currentUrl = browserFragment.requireView().findViewById<WebView>(ViewIds.wvBrowser).url

                // With no page loaded, the analytics event is still logged, but no bookmark is
                // added and no toast is shown.
                if (TextUtils.isEmpty(currentUrl)) {
                    return false
                }
                // This lookup by URL keeps at most one bookmark per address. If a row already
                // exists, nothing is inserted and the "already exists" message is chosen instead.
                val bookmarkExists = DbManager.exists(
                    "select id from bookmark_info where url = ?",
                    arrayOf(
                        browserFragment.requireView().findViewById<WebView>(ViewIds.wvBrowser).url
                    )
                )
                if (!bookmarkExists) {
                    // The title and URL are read again from the WebView at insert time.
                    DbManager.execute(
                        "insert into bookmark_info(title,url) values(?,?)",
                        arrayOf(
                            browserFragment.requireView().findViewById<WebView>(ViewIds.wvBrowser).title,
                            browserFragment.requireView().findViewById<WebView>(ViewIds.wvBrowser).url
                        )
                    )
                    toastContext = MyApplication.appContext
                    messageResId = R.string.str_add_bookmark_success
                } else {
                    toastContext = MyApplication.appContext
                    messageResId = R.string.str_bookmark_exist
                }
            }
            browserFragment.resources.getString(R.string.str_bookmark) -> {
                AnalyticsHelper.getInstance(browserFragment.activity)
                    .logEvent("MORE_CLICK_BOOKMARKS", "更多点击书签")
                // Bookmarks pass 0 and history passes 1 to the same activity starter. The fragment
                // must be attached, or activity!! throws.
                HistoryBookmarkActivity.start(
                    browserFragment.activity!!,
                    0
                )
                return false
            }
            browserFragment.resources.getString(R.string.str_history) -> {
                AnalyticsHelper.getInstance(browserFragment.activity)
                    .logEvent("MORE_CLICK_HISTORY", "更多点击历史记录")
                HistoryBookmarkActivity.start(
                    browserFragment.activity!!,
                    1
                )
                return false
            }
            browserFragment.resources.getString(R.string.str_copy_link) -> {
                AnalyticsHelper.getInstance(browserFragment.activity)
                    .logEvent("MORE_CLICK_COPY_LINK", "更多点击复制链接")

                // If the URL is empty, the method returns without touching the clipboard or
                // showing a toast.
                if (TextUtils.isEmpty(browserFragment.requireView().findViewById<WebView>(ViewIds.wvBrowser).url)) {
                    return false
                }

                var result = false
                val copyContext = browserFragment.activity!!
                val copyUrl = browserFragment.requireView().findViewById<WebView>(ViewIds.wvBrowser).url
                // Any exception while getting the clipboard service or setting the clip is caught.
                // It leaves result false, so the method returns without any message.
                try {
                    val clipboard =
                        copyContext
                            .getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("label", copyUrl))
                    result = true
                } catch (e: Exception) {
                    result = false
                }
                if (result) {
                    toastContext = browserFragment.context
                    messageResId = R.string.str_copy_success
                } else {
                    return false
                }
            }
            browserFragment.resources.getString(R.string.str_setting) -> {
                AnalyticsHelper.getInstance(browserFragment.activity)
                    .logEvent("MORE_CLICK_SETTINGS", "更多点击设置")
                val settingContext = browserFragment.activity!!
                settingContext.startActivity(Intent(settingContext, SettingActivity::class.java));
                return false
            }
            else -> return false
        }
        // This line is reached only after a bookmark is added, an existing bookmark is found, or a
        // copy succeeds.
        Toast.makeText(toastContext, messageResId, Toast.LENGTH_SHORT).show()
        return false
    }
}
