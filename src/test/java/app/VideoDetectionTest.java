/*
 * Robolectric tests of video detection in the in-app browser. Each test starts MainActivity
 * through AppHarness with the browser fragment showing a page of a local TestServer, then hands
 * request URLs straight to the WebView's client as if the page had fetched them. Detected items
 * are read from BrowserFragment.videoList and from the dialog that the download button opens. One
 * test drives VideoResponseHandler directly with an OkHttp call for a config reply. The last test
 * follows a picked video into the video_info table, the DownloadManager live data and the main
 * pager. Every test gets its own server, which stop closes.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obsavel.allrounddownload.activity.MainActivity;
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.ads.VideoResponseHandler;
import app.browser.ui.BrowserFragment;
import app.download.DownloadManager;
import app.model.VideoItem;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class VideoDetectionTest {
    private TestServer server;
    private MainActivity main;
    private BrowserFragment browser;
    private WebView web;

    @Before
    public void start() throws Exception {
        server = new TestServer();
        main = AppHarness.startMain();
        // The cast holds only while the browser fragment is first in MainActivity.fragments; if
        // that order changes, every test fails in setup.
        browser = (BrowserFragment) main.fragments.get(0);
        web = main.findViewById(R.id.wvBrowser);
        browser.openUrl(server.url("/page.html"));
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Calls shouldInterceptRequest with each URL in turn, one call per resource a loading page
     * would request. It uses the overload that takes a URL string, so no headers or method reach
     * the client.
     */
    private void pageLoads(String... urls) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        for (String url : urls) {
            client.shouldInterceptRequest(web, url);
        }
    }

    @Test
    public void directVideoAndPlaylistFillTheList() {
        // A master playlist with one variant: its relative URI low/index.m3u8 resolves against
        // /live/master.m3u8 to /live/low/index.m3u8, and that variant, not the master, is the
        // entry the list must hold.
        server.put("/live/master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\nlow/index.m3u8\n");
        // The third URL repeats the first; the wait expects two entries, the mp4 once and the
        // variant playlist.
        pageLoads(server.url("/media/clip.mp4?token=1"), server.url("/live/master.m3u8"), server.url("/media/clip.mp4?token=1"));
        AppHarness.await(() -> browser.videoList.size() == 2);

        List<String> urls = new ArrayList<>();
        for (VideoItem item : browser.videoList) {
            urls.add(item.type + " " + item.url);
        }
        assertTrue(urls.toString(), urls.contains("mp4 " + server.url("/media/clip.mp4?token=1")));
        assertTrue(urls.toString(), urls.contains("m3u8 " + server.url("/live/low/index.m3u8")));
        // The download button carries true as its tag once videos have been found, which is how
        // the test reads its state.
        assertEquals(true, main.findViewById(R.id.ibBrowserDownload).getTag());

        main.findViewById(R.id.ibBrowserDownload).performClick();
        // The dialog the button opens lists one row per detected video, so its adapter count
        // matches the list size.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvBrowserVideo);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void youtubePageWithNothingFoundWarns() {
        // A YouTube watch page whose only request is the page itself yields no videos, so the
        // dialog shows the str_how_to_04 text in tvWarning instead of rows.
        browser.openUrl("https://www.youtube.com/watch?v=x");
        pageLoads("https://www.youtube.com/watch?v=x");
        main.findViewById(R.id.ibBrowserDownload).performClick();
        TextView warning = ShadowDialog.getLatestDialog().findViewById(R.id.tvWarning);
        assertEquals(main.getString(R.string.str_how_to_04), warning.getText().toString());
    }

    @Test
    public void videoConfigGivesEachMp4Once() throws Exception {
        // Four progressive files: a.mp4 twice, one webm and c.mp4. The two expected items show
        // that repeats and non-mp4 files are dropped, order is kept (720p before 360p), and each
        // item takes its title from video.title.
        server.put("/video/1/config", "{\"video\":{\"title\":\"Clip\"},\"request\":{\"files\":{\"progressive\":["
                + "{\"url\":\"https://cdn.example/a.mp4\",\"mime\":\"video/mp4\",\"quality\":\"720p\"},"
                + "{\"url\":\"https://cdn.example/a.mp4\",\"mime\":\"video/mp4\",\"quality\":\"720p\"},"
                + "{\"url\":\"https://cdn.example/b.webm\",\"mime\":\"video/webm\",\"quality\":\"480p\"},"
                + "{\"url\":\"https://cdn.example/c.mp4\",\"mime\":\"video/mp4\",\"quality\":\"360p\"}]}}}");
        // The handler's callback runs on an OkHttp thread, so its list comes back through an
        // AtomicReference that the await condition reads from the test thread.
        AtomicReference<List<VideoItem>> found = new AtomicReference<>();
        new OkHttpClient().newCall(new Request.Builder().url(server.url("/video/1/config")).build())
                .enqueue(new VideoResponseHandler(found::set));
        AppHarness.await(() -> found.get() != null);

        assertEquals(2, found.get().size());
        assertEquals("https://cdn.example/a.mp4", found.get().get(0).url);
        assertEquals("720p", found.get().get(0).quality);
        assertEquals("360p", found.get().get(1).quality);
        assertEquals("Clip", found.get().get(1).title);
    }

    @Test
    public void pickingAVideoStoresItAndStartsItsDownload() {
        // A 1024-byte body gives the download something to fetch from the server.
        server.put("/media/clip.mp4", new byte[1024]);
        String url = server.url("/media/clip.mp4");
        pageLoads(url);
        AppHarness.await(() -> browser.videoList.size() == 1);

        // The same video is picked twice, each time through a new dialog. The single matching
        // video_info row checked after the loop shows that the second pick stores nothing new.
        for (int pick = 0; pick < 2; pick++) {
            main.findViewById(R.id.ibBrowserDownload).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView list = dialog.findViewById(R.id.rvBrowserVideo);
            // Robolectric does not lay out the dialog, and RecyclerView creates no view holders
            // before a layout pass, so without measure and layout the lookup below returns null.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Picking a row must close the dialog before the next pick opens a new one.
            assertFalse(dialog.isShowing());
        }
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        // The stored name is the URL's last path segment, clip.mp4, and the new row is expected to
        // have status 0.
        assertEquals(1, AppHarness.count("select id from video_info where url=? and name=? and status=0", url, "clip.mp4"));
        // Lets queued work run before the download manager's live data is read.
        AppHarness.idle(100);
        assertEquals(url, DownloadManager.downloadsLiveData.getValue().originalUrl);
        // Starting a download moves the main pager to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vpMain)).getCurrentItem());
    }
}
