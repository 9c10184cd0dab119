/*
 * Hooks the browser WebView's loading callbacks to keep the owning BrowserFragment in step with
 * the page and to collect video addresses. shouldOverrideUrlLoading lets the WebView load only
 * http and https links. onLoadResource and shouldInterceptRequest pass most resource URLs to the
 * fragment's sniffVideo, but skip any URL mentioning youtube, facebook or fbcdn. On Facebook pages
 * an injected script reads inline video sources instead, and Vimeo player config requests are
 * fetched a second time so that their parsed videos replace the fragment's videoList.
 */
package app.browser.ui

import android.text.TextUtils
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import app.ViewIds
import app.ads.VideoCallback
import app.ads.VideoResponseHandler
import app.model.VideoItem
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class BrowserWebViewClient(private val browserFragment: BrowserFragment) : WebViewClient() {
    /**
     * Runs a script in the current page through a javascript: URL. The script scans div elements
     * that carry data-sigil, keeps those whose sigil contains inlineVideo, parses their data-store
     * JSON and passes its src field to ParseUrl.parseFb.
     */
    class FacebookVideoScriptRunner(private val view: WebView) : Runnable {

        /**
         * The check uses the WebView's top-level URL, not the resource URL. A null URL, or any
         * page outside facebook.com, injects nothing.
         */
        override fun run() {
            val url = view.url
            if (url != null && url.contains("facebook.com")) {
                view.loadUrl("javascript:var el = document.querySelectorAll('div[data-sigil]');" +
                        "for (var i = 0; i < el.length; i++) {" +
                        "var sigil = el[i].dataset.sigil; " +
                        "if (sigil.indexOf('inlineVideo') > -1) {" +
                        "var jsonData = JSON.parse(el[i].dataset.store);" +
                        "ParseUrl.parseFb(jsonData['src']);}}")
            }
        }
    }

    /**
     * Returning false lets the WebView load the link itself. Any other scheme, such as mailto: or
     * intent:, returns true, so the WebView drops the link and nothing here opens it.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false
        }
        return true
    }

    override fun onLoadResource(view: WebView, url: String) {
        // This is posted for every resource the page loads, so the Facebook script runs again as
        // new content arrives. If the fragment has no activity, the script is skipped.
        browserFragment.activity?.runOnUiThread(FacebookVideoScriptRunner(view))
        // The match is on plain substrings anywhere in the URL. Any URL that contains one of these
        // words bypasses sniffVideo.
        if (url.contains("youtube") || url.contains("facebook") || url.contains("fbcdn")) {
            super.onLoadResource(view, url)
            return
        }
        browserFragment.sniffVideo(url)
        super.onLoadResource(view, url)
    }

    /**
     * The WebView calls this off the UI thread, so all view work is posted to the activity. Every
     * branch returns the super result, so requests are only observed and never replaced.
     */
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        browserFragment.activity?.runOnUiThread(object : Runnable {
            // Each button's tag records which background it currently shows, so the drawable
            // changes only when canGoBack or canGoForward flips. The tag must already hold a
            // Boolean before the first request arrives.
            override fun run() {
                // 设置返回按钮是否可用
                if (view.canGoBack() && !(browserFragment.requireView().findViewById<Button>(ViewIds.btnBrowserBack)
                        .tag as Boolean)
                ) {
                    browserFragment.requireView().findViewById<Button>(ViewIds.btnBrowserBack).tag = true
                    browserFragment.requireView().findViewById<Button>(ViewIds.btnBrowserBack)
                        .setBackgroundResource(R.drawable.ic_web_undo_used)
                }

                // This is the reverse case: history no longer allows going back while the tag
                // still says enabled, so the plain icon is restored.
                if (!view.canGoBack() && browserFragment.requireView().findViewById<Button>(ViewIds.btnBrowserBack)
                        .tag as Boolean
                ) {
                    browserFragment.requireView().findViewById<Button>(ViewIds.btnBrowserBack).tag = false
                    browserFragment.requireView().findViewById<Button>(ViewIds.btnBrowserBack)
                        .setBackgroundResource(R.drawable.ic_web_undo)
                }

                // 设置前进按钮是否可用
                if (view.canGoForward() && !(browserFragment.requireView().findViewById<Button>(ViewIds.btnBrowserForward)
                        .tag as Boolean)
                ) {
                    browserFragment.requireView().findViewById<Button>(ViewIds.btnBrowserForward).tag = true
                    browserFragment.requireView().findViewById<Button>(ViewIds.btnBrowserForward)
                        .setBackgroundResource(R.drawable.ic_web_next_used)
                }

                if (!view.canGoForward() && browserFragment.requireView().findViewById<Button>(ViewIds.btnBrowserForward)
                        .tag as Boolean
                ) {
                    browserFragment.requireView().findViewById<Button>(ViewIds.btnBrowserForward).tag = false
                    browserFragment.requireView().findViewById<Button>(ViewIds.btnBrowserForward)
                        .setBackgroundResource(R.drawable.ic_web_next)
                }

                // view.url is the page address, not the intercepted resource url. Page state
                // therefore changes only when the top-level page changes.
                val currentUrl = view.url
                val currentTitle = view.title
                // A new URL clears pageTitle and the old video list, then saves the page to the
                // history with an empty title. A later request on the same URL, once a title
                // exists and pageTitle is still empty, stores the title and saves the page again.
                if (browserFragment.currentUrl != currentUrl) {
                    // A null page URL changes nothing, so the fragment keeps its previous
                    // currentUrl.
                    if (currentUrl != null) {
                        browserFragment.currentUrl = currentUrl
                        browserFragment.pageTitle = ""
                        browserFragment.requireView().findViewById<EditText>(ViewIds.etBrowserUrl).setText(currentUrl)
                        //重置之前的解析数据
                        browserFragment.resetVideoList()
                        if (!TextUtils.isEmpty(currentUrl)) {
                            browserFragment.saveHistory(
                                browserFragment.pageTitle,
                                currentUrl
                            )
                        }
                    }
                } else if (browserFragment.currentUrl == currentUrl && !TextUtils.isEmpty(
                        currentUrl
                    ) && TextUtils.isEmpty(
                        browserFragment.pageTitle
                    ) && !TextUtils.isEmpty(currentTitle)
                ) {
                    browserFragment.pageTitle = currentTitle
                    browserFragment.saveHistory(browserFragment.pageTitle, currentUrl)
                }
            }
        })
        if (url.contains("youtube") || url.contains("facebook") || url.contains("fbcdn")) {
            return super.shouldInterceptRequest(view, url)
        }
        // A Vimeo player config request is fetched again with a separate GET that has a 10-second
        // connect timeout. VideoResponseHandler parses the reply for the callback, while the
        // WebView's own request goes ahead unchanged.
        if (url.contains("https://player.vimeo.com/video/") && url.contains("config")) {
            val callback = object : VideoCallback {
                override fun onVideosLoaded(parseVideoDataList: ArrayList<VideoItem>) {
                    val resultCount = parseVideoDataList.size
                    // An empty result leaves the current list untouched, and a non-empty one
                    // replaces it. The list is changed and refreshed on the UI thread.
                    if (resultCount > 0) {
                        browserFragment.activity?.runOnUiThread(object : Runnable {
                            override fun run() {
                                browserFragment.videoList.clear()
                                browserFragment.videoList.addAll(parseVideoDataList)
                                browserFragment.refreshDownloadList()
                            }
                        })
                    }
                }
            }
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(10, TimeUnit.SECONDS)
            val call = builder.build().newCall(Request.Builder().url(url).get().build())
            call.enqueue(VideoResponseHandler(callback))
            return super.shouldInterceptRequest(view, url)
        }
        // Any URL that is neither excluded nor a Vimeo config reaches the fragment's sniffer.
        browserFragment.sniffVideo(url)
        return super.shouldInterceptRequest(view, url)
    }
}
