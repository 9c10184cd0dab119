/*
 * Runs an in-app web browser with a home grid of preset sites, and collects playable video links
 * from the pages it shows. Typed text and grid taps both go through loadUrl, which turns the input
 * into a URL and calls showBrowser(true) to swap the WebView in for the home grid. Video links
 * come from two places: sniffVideo, which matches page URLs by extension, and the JsBridge methods
 * that page script calls. Found items build up in videoList, with parsedUrls preventing repeats,
 * and refreshDownloadList switches the download button into its found state. The fragment
 * registers with EventBus in onViewCreated and unregisters in onDestroyView, and takes URL-load
 * requests through onEvent.
 */
package app.browser.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obsavel.allrounddownload.activity.HistoryBookmarkActivity
import com.obsavel.allrounddownload.activity.SettingActivity
import com.obsavel.allrounddownload.widget.RobotoRegularTextView
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R

import app.dialog.SoftInputDialog
import app.dialog.showAddVideoDialog
import app.dialog.showHowDlg
import app.analytics.AnalyticsHelper
import app.event.EventMessage
import app.model.MediaSource
import app.model.VideoItem
import app.browser.adapter.BrowserHomeAdapter
import app.browser.adapter.ItemClickAdapter
import app.ads.ParseCallback

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import okhttp3.OkHttpClient
import okhttp3.Request

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Handles its own button clicks through onClick, so each listener registered in onViewCreated is
 * this fragment.
 */
class BrowserFragment : Fragment(), View.OnClickListener {
    /**
     * Items offered in the add-video dialog; the same list is passed to showAddVideoDialog and
     * emptied by resetVideoList.
     */
    @JvmField val videoList = ArrayList<VideoItem>()
    /**
     * URLs already accepted from the JS bridge, checked before adding so one link is never listed
     * twice; cleared together with videoList.
     */
    @JvmField val parsedUrls = ArrayList<String>()
    /**
     * Empty means there is no page to reload: the refresh button does nothing then, and both
     * refresh and showBrowser(false) set it back to empty.
     */
    var currentUrl = ""
    var pageTitle = ""
    /**
     * Mirrors the last showBrowser argument; the More menu offers add-bookmark and copy-link only
     * while it is true.
     */
    private var pageLoaded = false
    var popularSites = ArrayList<MediaSource>()
    /**
     * Last dialog opened from the download button, kept so refreshDownloadList can redraw its list
     * while it is showing.
     */
    private var videoDialog: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_browser, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        // JavaScript must be on for page script to reach the "ParseUrl" bridge, and
        // multiple-window support is what makes WebView call onCreateWindow below.
        view.wvBrowser.apply {
            settings.apply {
                javaScriptEnabled = true
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                useWideViewPort = true
                loadWithOverviewMode = true
                setSupportMultipleWindows(true)
                loadsImagesAutomatically = true
                domStorageEnabled = true
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            addJavascriptInterface(JsBridge(), "ParseUrl")
            webViewClient = BrowserWebViewClient(this@BrowserFragment)
            webChromeClient = object : BrowserChromeClient(this@BrowserFragment) {
                // Opens no new window: it asks for the href of the focused node, loads that URL in
                // this same WebView and returns true, or returns false when no URL comes back.
                override fun onCreateWindow(
                    view: WebView,
                    isDialog: Boolean,
                    isUserGesture: Boolean,
                    resultMsg: Message
                ): Boolean {
                    val href = view.handler.obtainMessage()
                    view.requestFocusNodeHref(href)
                    val url = href.data.getString("url")
                    if (!TextUtils.isEmpty(url)) {
                        view.loadUrl(url!!)
                        return true
                    }
                    return false
                }
            }
        }

        view.etBrowserUrl.setOnEditorActionListener(SearchActionListener(this))
        view.tvBrowserBookmark.setOnClickListener(this)
        view.tvBrowserSetting.setOnClickListener(this)
        view.tvBrowserMore.setOnClickListener(this)
        view.ibBrowserDownload.setOnClickListener(this)
        view.btnBrowserHomeHelp.setOnClickListener(this)
        view.btnBrowserBack.setOnClickListener(this)
        view.btnBrowserForward.setOnClickListener(this)
        view.btnBrowserHome.setOnClickListener(this)
        view.btnBrowserRefresh.setOnClickListener(this)
        view.btnBrowserBack.tag = false
        view.btnBrowserForward.tag = false

        // Cleared first because the list is a field that outlives the view, so a recreated view
        // would otherwise list every site twice; list order is the grid position used below.
        popularSites.apply {
            clear()
            add(MediaSource(R.drawable.ic_popilar_facebook, "Facebook", "https://m.facebook.com/"))
            add(
                MediaSource(
                    R.drawable.ic_popilar_instragam,
                    "Instagram",
                    "https://www.instagram.com/"
                )
            )
            add(
                MediaSource(
                    R.drawable.ic_popilar_buzzvideo,
                    "Buzzvideo",
                    "https://www.buzzvideos.com/"
                )
            )
            add(MediaSource(R.drawable.ic_popilar_twitter, "Twitter", "https://mobile.twitter.com"))
            add(MediaSource(R.drawable.ic_popilar_yahoo, "Yahoo", "https://news.yahoo.com/"))
            add(MediaSource(R.drawable.ic_popilar_imdb, "IMDB", "https://m.imdb.com/"))
            add(MediaSource(R.drawable.ic_popilar_metacafe, "Metacafe", "https://www.metacafe.com"))
            add(
                MediaSource(
                    R.drawable.ic_popilar_dailymotion,
                    "Dailymotion",
                    "https://www.dailymotion.com/"
                )
            )
        }
        val popularSitesAdapter = BrowserHomeAdapter(popularSites)
        // Four columns, so the eight sites fill two rows.
        view.rvBrowserHome.layoutManager = GridLayoutManager(activity, 4)
        view.rvBrowserHome.adapter = popularSitesAdapter
        // Logs a general home-grid click, then a per-position event (positions with no branch use
        // the else event), then opens the site through loadUrl so the browser view is shown.
        popularSitesAdapter.itemClickListener = object : ItemClickAdapter.ItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                AnalyticsHelper.getInstance(requireActivity())
                    .logEvent("HOME_CLICK_HOMEPAGE", "UI1.0首页点击推荐视频网站")
                when (position) {
                    0 -> AnalyticsHelper.getInstance(requireActivity())
                        .logEvent("HOME_CLICK_FACEBOOK", "点击访问FACEBOOK")
                    1 -> AnalyticsHelper.getInstance(requireActivity())
                        .logEvent("HOME_CLICK_INSTAGRAM", "点击访问INSTAGRAM")
                    2 -> AnalyticsHelper.getInstance(requireActivity())
                        .logEvent("HOME_CLICK_FACEBOOK", "点击访问BUZZVIDEO")
                    3 -> AnalyticsHelper.getInstance(requireActivity())
                        .logEvent("HOME_CLICK_TWITTER", "点击访问TWITTER")
                    4 -> AnalyticsHelper.getInstance(requireActivity())
                        .logEvent("HOME_CLICK_FACEBOOK", "点击访问YAHOO")
                    7 -> AnalyticsHelper.getInstance(requireActivity())
                        .logEvent("HOME_CLICK_FACEBOOK", "点击访问DAILYMOTION")
                    else -> AnalyticsHelper.getInstance(requireActivity())
                        .logEvent("HOME_CLICK_FACEBOOK", "点击其它网址进行访问")
                }
                loadUrl(popularSites[position].url!!)
            }
        }
    }

    /**
     * Pauses and resumes the WebView together with the fragment; both assume the view still
     * exists.
     */
    override fun onPause() {
        view!!.wvBrowser.onPause()
        super.onPause()
    }

    override fun onResume() {
        view!!.wvBrowser.onResume()
        super.onResume()
    }

    /**
     * Paired with the register call in onViewCreated, so a recreated view does not register the
     * same instance twice, which EventBus rejects.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread; only code 10004 is handled, by loading its "url" extra, and
     * every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage) {
        when (msg.code) {
            10004 -> msg.extras?.getString("url")!!.apply {
                loadUrl(this)
            }
        }
    }

    fun loadUrl(url: String) {
        AnalyticsHelper.getInstance(activity).logEvent("RECORD_URL", url)
        var finalUrl = url
        if (!finalUrl.startsWith("http://") && !finalUrl.startsWith("https://")) {
            if (finalUrl.contains(".")) {
                finalUrl = "http://$finalUrl"
            } else {
                finalUrl = StringBuilder().apply {
                    append("https://www.google.com/search?q=")
                    append(Uri.encode(finalUrl))
                }.toString()
            }
        }
        view!!.wvBrowser.loadUrl(finalUrl)
        showBrowser(true)
    }

    /**
     * The lists are cleared on the calling thread, while the icon reset is posted to the UI
     * thread; level 0 and tag false put the download button back into its not-found branch.
     */
    fun resetVideoList() {
        parsedUrls.clear()
        videoList.clear()

        activity?.runOnUiThread {
            view!!.ibBrowserDownload.apply {
                setImageLevel(0)
                tag = false
            }
        }
    }

    fun sniffVideo(url: String) {
        try {
            // Drop the query string and a trailing slash so the file extension can be matched
            var pageUrl = url
            if (pageUrl.contains("?")) {
                pageUrl = pageUrl.substring(0, pageUrl.indexOf("?"))
            }
            if (pageUrl.endsWith("/")) {
                pageUrl = pageUrl.substring(0, pageUrl.length - 1)
            }
            val pattern = Pattern.compile("\\.(mp4|flv|avi|rmvb|wmv|m3u8)$")
            val matcher = pattern.matcher(pageUrl)
            if (matcher.find()) {
                val videoItem = VideoItem()
                // The matched group includes the dot, so substring(1) drops it: ".m3u8" becomes
                // "m3u8".
                videoItem.type = matcher.group().substring(1)
                if (videoItem.type == "m3u8") {
                    // Playlists are fetched first and handed to the callback for parsing
                    val callback = PlaylistPathListener(this, videoItem)
                    // A new client is built on every call, with a 10-second connect timeout.
                    val httpClient = OkHttpClient.Builder().apply {
                        connectTimeout(10L, TimeUnit.SECONDS)
                    }.build()
                    val request = Request.Builder().apply {
                        url(url)
                        method("GET", null)
                    }.build()

                    // The request runs asynchronously, and ParseCallback gets the full original
                    // URL, query string included, along with the listener.
                    httpClient.newCall(request).enqueue(ParseCallback(url, callback))
                } else {
                    // Non-playlist hits are passed on with the untrimmed URL and added on the UI
                    // thread, where the video lists are changed.
                    activity?.runOnUiThread(AddFoundVideoTask(this, videoItem, url))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            // Back and forward act and log only when the WebView's history allows the move.
            R.id.btnBrowserBack -> if (view!!.wvBrowser.canGoBack()) {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("HOME_CLICK_BACK", "浏览器点击上一步")
                view!!.wvBrowser.goBack()
            }
            R.id.btnBrowserForward -> if (view!!.wvBrowser.canGoForward()) {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("HOME_CLICK_NEXT", "浏览器点击下一步")
                view!!.wvBrowser.goForward()
            }
            R.id.btnBrowserHome -> {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("HOME_CLICK_HOMEPAGE", "浏览器点击主页")
                showBrowser(false)
            }
            R.id.btnBrowserRefresh -> {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("HOME_CLICK_REFRESH", "浏览器点击刷新")
                // The URL is copied before currentUrl is cleared, and the video lists are reset so
                // the reloaded page is scanned from an empty list.
                if (TextUtils.isEmpty(currentUrl)) return
                val url = currentUrl
                resetVideoList()
                currentUrl = ""
                view!!.wvBrowser.loadUrl(url)
            }
            // The tag tells whether any video has been found on the page
            R.id.ibBrowserDownload -> if (v.tag as Boolean) {
                videoDialog = activity!!.showAddVideoDialog(videoList)
            } else {
                // When nothing has been found, only a page whose URL contains that host gets the
                // warning dialog; on other pages the tap does nothing.
                val browserUrl = view!!.wvBrowser.url
                if (browserUrl!!.contains("youtube.com")) {
                    SoftInputDialog(activity!!, R.layout.dialog_warning).apply {
                        findViewById<RobotoRegularTextView>(R.id.tvWarning)
                            .setText(R.string.str_how_to_04)
                    }.show()
                }
            }
            R.id.tvBrowserBookmark -> {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("HOME_CLICK_B&H", "首页点击书签和历史记录")
                HistoryBookmarkActivity.start(activity!!, 0)
            }
            R.id.tvBrowserMore -> {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("HOME_CLICK_MORE", "浏览器点击更多")
                // The items are added by title resource without ids, so they all share the default
                // id and MoreMenuItemClickListener has to tell them apart by something else, such
                // as their titles.
                PopupMenu(activity, v, Gravity.BOTTOM or Gravity.END).apply {
                    menu.apply {
                        if (pageLoaded) {
                            add(R.string.str_add_bookmark)
                        }
                        add(R.string.str_bookmark)
                        add(R.string.str_history)
                        if (pageLoaded) {
                            add(R.string.str_copy_link)
                        }
                        add(R.string.str_setting)
                    }
                }.apply {
                    setOnMenuItemClickListener(MoreMenuItemClickListener(this@BrowserFragment))
                }.show()
            }
            R.id.tvBrowserSetting -> {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("HOME_CLICK_SETTINGS", "点击设置")
                activity!!.let { it.startActivity(Intent(it, SettingActivity::class.java)) }
            }
            R.id.btnBrowserHomeHelp -> {
                AnalyticsHelper.getInstance(activity)
                    .logEvent("HOME_CLICK_HOW_TO_USE", "点击使用说明")
                activity!!.showHowDlg()
            }
        }
    }


    /**
     * Runs SaveHistoryTask (url first, then title) on the IO scheduler and hands the result on the
     * main thread to an observer that ignores it; the caller gets nothing back.
     */
    fun saveHistory(title: String, url: String) {
        Observable.create(SaveHistoryTask(url, title))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IgnoringObserver())
    }

    /**
     * Returns null once the fragment has no view, instead of throwing as the view!! calls
     * elsewhere do.
     */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    fun openUrl(url: String) {
        loadUrl(url)
    }

    /**
     * Going home loads an empty URL and clears the WebView history, so back cannot return to the
     * old page. It also blanks the address bar, currentUrl and pageTitle, and resets the back and
     * forward tags and icons. The video lists are left as they are.
     */
    fun showBrowser(show: Boolean) {
        pageLoaded = show
        view!!.apply {
            if (show) {
                ibBrowserDownload.visibility = View.VISIBLE
                wvBrowser.visibility = View.VISIBLE
                rLBrowserHome.visibility = View.GONE
            } else {
                ibBrowserDownload.visibility = View.GONE
                wvBrowser.loadUrl("")
                wvBrowser.clearHistory()
                wvBrowser.visibility = View.INVISIBLE
                rLBrowserHome.visibility = View.VISIBLE
                currentUrl = ""
                pageTitle = ""
                etBrowserUrl.setText("")
                etBrowserUrl.hint = "about:blank"
                btnBrowserBack.tag = false
                btnBrowserForward.tag = false
                btnBrowserBack.setBackgroundResource(R.drawable.ic_web_undo)
                btnBrowserForward.setBackgroundResource(R.drawable.ic_web_next)
            }
        }
    }

    /**
     * Registered under the name "ParseUrl", so page script calls parseFb through that name. Only
     * new URLs containing ".mp4" are kept, typed as mp4 and titled with the WebView's current page
     * title.
     */
    inner class JsBridge {
        @JavascriptInterface
        fun parseFb(videoUrl: String) {
            // Called on the bridge's own thread: the list is read and changed on the UI thread
            // only, as everywhere else.
            activity?.runOnUiThread {
                if (!parsedUrls.contains(videoUrl) && videoUrl.contains(".mp4")) {
                    parsedUrls.add(videoUrl)
                    VideoItem().apply {
                        url = videoUrl
                        type = "mp4"
                        title = view!!.wvBrowser.title
                        videoList.add(this)
                        refreshDownloadList()
                    }
                }
            }
        }
    }

    /**
     * Level 1 and tag true switch the download button into the branch that opens the dialog. The
     * dialog's list is refreshed only while it is showing, and callers must be on the UI thread
     * because views are touched here.
     */
    fun refreshDownloadList() {
        view!!.apply {
            ibBrowserDownload.setImageLevel(1)
            ibBrowserDownload.tag = true;
        }
        videoDialog?.apply {
            if (isShowing) {
                findViewById<RecyclerView>(R.id.rvBrowserVideo)?.adapter?.notifyDataSetChanged()
            }
        }

    }
}

// The fragment_browser views that this file names, looked up by id.
private val View.wvBrowser: WebView get() = findViewById(R.id.wvBrowser)
/**
 * Each property runs findViewById on every access; nothing is cached.
 */
private val View.etBrowserUrl: EditText get() = findViewById(R.id.etBrowserUrl)
private val View.tvBrowserBookmark: TextView get() = findViewById(R.id.tvBrowserBookmark)
private val View.tvBrowserSetting: TextView get() = findViewById(R.id.tvBrowserSetting)
private val View.tvBrowserMore: TextView get() = findViewById(R.id.tvBrowserMore)
private val View.ibBrowserDownload: ImageView get() = findViewById(R.id.ibBrowserDownload)
private val View.btnBrowserHomeHelp: Button get() = findViewById(R.id.btnBrowserHomeHelp)
private val View.btnBrowserBack: Button get() = findViewById(R.id.btnBrowserBack)
private val View.btnBrowserForward: Button get() = findViewById(R.id.btnBrowserForward)
private val View.btnBrowserHome: Button get() = findViewById(R.id.btnBrowserHome)
private val View.btnBrowserRefresh: Button get() = findViewById(R.id.btnBrowserRefresh)
private val View.rvBrowserHome: RecyclerView get() = findViewById(R.id.rvBrowserHome)
private val View.rLBrowserHome: View get() = findViewById(R.id.rLBrowserHome)
