package app.browser.ui

import android.view.View
import app.analytics.AnalyticsHelper
import app.browser.adapter.ItemClickAdapter

/**
 * 主页item点击事件
 */
class HomeItemClickListener(private val browserFragment: BrowserFragment) :
    ItemClickAdapter.ItemClickListener {
    override fun onItemClick(position: Int, view: View) {
        // position indexes popularSites directly, so the adapter must show exactly that
        // list in the same order.
        val mediaSource = browserFragment.popularSites[position]
        val analytics = AnalyticsHelper.getInstance(browserFragment.activity)
        val event = "HOME_CLICK_" + mediaSource.name.toUpperCase()
        val value = "点击" + mediaSource.name.toUpperCase()
        analytics.logEvent(event, value)
        browserFragment.loadUrl(mediaSource.url)
    }
}
