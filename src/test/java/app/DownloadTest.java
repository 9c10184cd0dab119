/*
 * Exercises the download path end to end in Robolectric. A local TestServer serves byte bodies and
 * playlists, the browser page is made to notice a media URL, and the user's pick in the video
 * dialog starts a download. Every update published on DownloadManager.downloadsLiveData is
 * recorded. Tests then wait on an item's status, compare the saved file under external storage
 * with the served bytes, and check the video_info table, the Downloading page's rows and its
 * menus. statuses and items are parallel lists filled by one observer, so index i in each
 * describes the same update.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.obsavel.allrounddownload.activity.MainActivity;
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import app.browser.ui.BrowserFragment;
import app.browser.ui.DownloadingFragment;
import app.common.lib.core.data.db.DbManager;
import app.download.DownloadManager;
import app.download.model.DownloadItem;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private TestServer server;
    private MainActivity main;
    private DownloadingFragment downloading;
    /**
     * CopyOnWriteArrayList lets the polling predicates read these lists while the observer is
     * appending to them.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private final List<DownloadItem> items = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        server = new TestServer();
        main = AppHarness.startMain();
        downloading = (DownloadingFragment) main.fragments.get(1);
        // Registered before any download starts, so no update is missed. The observer is bound to
        // main's lifecycle.
        DownloadManager.downloadsLiveData.observe(main, item -> {
            statuses.add(item.status);
            items.add(item);
        });
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * The same size and seed always give the same bytes, so a served body can be compared exactly,
     * and different seeds keep different files apart.
     */
    static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        return data;
    }

    /** Finds the video on a page and picks it in the browser's dialog, as a user does. */
    private DownloadItem download(String path) {
        BrowserFragment browser = (BrowserFragment) main.fragments.get(0);
        String url = server.url(path);
        // Opening the page only gives the browser a page to be on. The media URL itself is
        // reported by passing it through the client's shouldInterceptRequest, as if the page had
        // requested it.
        browser.openUrl(server.url("/page.html"));
        shadowOf((android.webkit.WebView) main.findViewById(R.id.wvBrowser)).getWebViewClient()
                .shouldInterceptRequest(main.findViewById(R.id.wvBrowser), url);
        // The browser detects videos asynchronously, so the download dialog is opened only once
        // its list holds the URL.
        AppHarness.await(() -> browser.videoList.stream().anyMatch(video -> video.url.equals(url)));
        main.findViewById(R.id.ibBrowserDownload).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvBrowserVideo);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Dialog rows follow the order of browser.videoList, so the row to tap is the URL's
        // position there. The await above guarantees the loop finds it.
        int index = 0;
        while (!browser.videoList.get(index).url.equals(url)) {
            index++;
        }
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        // Waits for the first update about this URL and returns that item. The tests then poll the
        // status field of this same object.
        AppHarness.await(() -> items.stream().anyMatch(item -> item.originalUrl.equals(url)));
        return items.stream().filter(item -> item.originalUrl.equals(url)).findFirst().get();
    }

    private View row(int id) {
        return row(0, id);
    }

    /**
     * Lays out the Downloading list at 1000 by 1000 so view holders exist, then returns the view
     * with the given id inside the row at that position.
     */
    private View row(int position, int id) {
        RecyclerView rows = main.findViewById(R.id.rvDownloading);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Where a download is stored: the AllDownloader folder, then a folder derived from the URL by
     * DbManager.getFolderName, then the file name.
     */
    private static File file(String url, String name) {
        return new File(Environment.getExternalStorageDirectory(),
                "AllDownloader/" + DbManager.getFolderName(url) + "/" + name);
    }

    @Test
    public void plainFileCompletesAndMovesToDownloaded() throws Exception {
        // The body is 3 MiB plus 17 bytes, so it does not end on a megabyte boundary and a lost
        // tail would show up in the comparison.
        byte[] body = bytes(3 * 1024 * 1024 + 17, 1);
        server.put("/media/movie.mp4", body);
        DownloadItem item = download("/media/movie.mp4");
        try {
            // On timeout the error carries every recorded status and the item, to show where the
            // download stopped.
            AppHarness.await(() -> item.status == 4);
        } catch (AssertionError e) {
            throw new AssertionError(statuses + " " + item, e);
        }

        assertArrayEquals(body, Files.readAllBytes(file(item.originalUrl, "movie.mp4").toPath()));
        assertEquals(body.length, item.fileSize);
        assertTrue(statuses.contains(1));
        // Once complete, the row leaves the Downloading page, video_info holds the URL with status
        // 1, the third tab shows its mark, and the leave_times preference reads 1.
        AppHarness.await(() -> downloading.videoList.isEmpty());
        assertEquals(1, AppHarness.count("select id from video_info where url=? and status=1", item.originalUrl));
        TabLayout tabs = main.findViewById(R.id.tLMain);
        assertEquals(View.VISIBLE, tabs.getTabAt(2).getCustomView().findViewById(R.id.tvTabMark).getVisibility());
        assertEquals(1, main.getSharedPreferences("all_download_info", 0).getInt("leave_times", 0));
    }

    @Test
    public void playlistSegmentsAreJoinedInOrder() throws Exception {
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        // The playlist lists its segments by relative names, so the downloader must resolve them
        // against the playlist's own /hls/ folder.
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:4\n");
        for (int i = 0; i < 3; i++) {
            // The segments are 200000, 200001 and 200002 bytes long. joined keeps their
            // concatenation in playlist order as the expected file.
            byte[] segment = bytes(200_000 + i, 10 + i);
            joined.write(segment);
            server.put("/hls/seg" + i + ".ts", segment);
            playlist.append("#EXTINF:4.0,\nseg").append(i).append(".ts\n");
        }
        server.put("/hls/index.m3u8", playlist.append("#EXT-X-ENDLIST\n").toString());
        DownloadItem item = download("/hls/index.m3u8");
        // Waits for the page to be told of the completion, not only for the item's status.
        AppHarness.await(() -> statuses.contains(4));

        // The joined file is named after the playlist with a .ts extension, so index.m3u8 becomes
        // index.ts.
        assertArrayEquals(joined.toByteArray(), Files.readAllBytes(file(item.originalUrl, "index.ts").toPath()));
        // Status 6 must be published at least once, and before the last status 4.
        assertTrue(statuses.indexOf(6) >= 0 && statuses.indexOf(6) < statuses.lastIndexOf(4));
    }

    @Test
    public void pauseThenContinueCompletes() throws Exception {
        byte[] body = bytes(4 * 1024 * 1024, 2);
        server.put("/slow/big.mp4", body);
        DownloadItem item = download("/slow/big.mp4");
        // The row button is pressed only after status 2. One press brings the item to status 3,
        // and the next press brings it to 4 with the complete body.
        AppHarness.await(() -> item.status == 2);

        AppHarness.idle(10);
        row(R.id.btnDownloading).performClick();
        try {
            AppHarness.await(() -> item.status == 3);
        } catch (AssertionError e) {
            throw new AssertionError(statuses.toString());
        }
        row(R.id.btnDownloading).performClick();
        try {
            AppHarness.await(() -> item.status == 4);
        } catch (AssertionError e) {
            throw new AssertionError(statuses.toString() + item);
        }
        assertArrayEquals(body, Files.readAllBytes(file(item.originalUrl, "big.mp4").toPath()));
    }

    @Test
    public void deletingARunningRowRemovesItsFolderAndRow() {
        server.put("/slow/gone.mp4", bytes(4 * 1024 * 1024, 3));
        DownloadItem item = download("/slow/gone.mp4");
        AppHarness.await(() -> item.status == 2);
        // The item's folder exists while the download runs. Cancelling must remove the whole
        // folder, not only the file.
        File folder = file(item.originalUrl, "gone.mp4").getParentFile();
        assertTrue(folder.exists());

        // Cancel asks for confirmation. tvYes confirms, and the dialog must be closed afterwards.
        row(R.id.btnDownloadingCancel).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tvYes).performClick();
        AppHarness.await(() -> !folder.exists() && downloading.videoList.isEmpty());
        assertEquals(0, AppHarness.count("select id from video_info where url=?", item.originalUrl));
        assertFalse(ask.isShowing());
    }

    @Test
    public void menuPausesAllAndDeletesTheSelectedRows() {
        server.put("/slow/one.mp4", bytes(4 * 1024 * 1024, 4));
        DownloadItem item = download("/slow/one.mp4");
        AppHarness.await(() -> item.status == 2);

        AppHarness.pickMenu(main.findViewById(R.id.btnDownloadMenu), "Pause all");
        AppHarness.await(() -> item.status == 3);
        // Delete from the menu enters selection mode, which shows each row's checkbox. Select all,
        // delete and confirm then empty the list, and the delete button hides again.
        AppHarness.pickMenu(main.findViewById(R.id.btnDownloadMenu), "Delete");
        assertEquals(View.VISIBLE, row(R.id.cbDownloadingChoose).getVisibility());
        main.findViewById(R.id.btnDownloadAll).performClick();
        main.findViewById(R.id.btnDownloadDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        File folder = file(item.originalUrl, "one.mp4").getParentFile();
        AppHarness.await(() -> downloading.videoList.isEmpty() && !folder.exists());
        assertEquals(0, AppHarness.count("select id from video_info where url=?", item.originalUrl));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btnDownloadDel).getVisibility());
    }

    @Test
    public void restoredRowsKeepTheirOwnIds() {
        server.put("/media/one.mp4", bytes(10_000, 5));
        server.put("/media/two.mp4", bytes(20_000, 6));
        // The activity is finished before the rows are written, so the restarted activity loads
        // them from video_info.
        main.finish();
        for (String path : new String[]{"/media/one.mp4", "/media/two.mp4"}) {
            DbManager.execute("insert into video_info(url,name,status) values(?,?,0)",
                    new Object[]{server.url(path), path.substring(7)});
        }
        main = AppHarness.startMain();
        downloading = (DownloadingFragment) main.fragments.get(1);
        AppHarness.await(() -> downloading.videoList.size() == 2);
        // The later insert is listed first, so position 0 holds two.mp4, and the two restored rows
        // must not share an id.
        DownloadItem two = downloading.videoList.get(0);
        assertTrue(two.id != downloading.videoList.get(1).id);

        // Pressing the first row's button starts two.mp4 on its own. When it finishes, only
        // one.mp4 remains and two reaches status 4.
        row(R.id.btnDownloading).performClick();
        AppHarness.await(() -> downloading.videoList.size() == 1);
        assertEquals(server.url("/media/one.mp4"), downloading.videoList.get(0).originalUrl);
        assertEquals(4, two.status);
    }

    /** Every row on the Downloading page shows the name of the item at its position. */
    private void assertRowsShowTheirOwnNames() {
        RecyclerView rows = main.findViewById(R.id.rvDownloading);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(downloading.videoList.get(i).name,
                    ((TextView) row.findViewById(R.id.tvDownloadingName)).getText().toString());
        }
    }

    @Test
    public void eachRowShowsItsOwnNameThroughEveryUpdate() {
        server.put("/slow/lecture.mp4", bytes(2 * 1024 * 1024, 7));
        server.put("/slow/concert.mp4", bytes(3 * 1024 * 1024, 8));
        server.put("/media/missing.mp4", "gone");
        // The server answers this path with status 500, so this item must end at status 5 while
        // the other two keep running.
        server.statuses.put("/media/missing.mp4", 500);
        DownloadItem lecture = download("/slow/lecture.mp4");
        download("/slow/concert.mp4");
        DownloadItem missing = download("/media/missing.mp4");
        try {
            // The name check runs inside the predicate, so names are checked at every poll while
            // updates arrive, not only at the end.
            AppHarness.await(() -> {
                assertRowsShowTheirOwnNames();
                return lecture.status == 4 && missing.status == 5 && !downloading.videoList.contains(lecture);
            });
        } catch (AssertionError e) {
            throw new AssertionError(statusesOf(lecture) + " " + statusesOf(missing) + " " + downloading.videoList, e);
        }
        assertRowsShowTheirOwnNames();
    }

    /** The statuses the page was given for this item, in order. */
    private List<Integer> statusesOf(DownloadItem item) {
        List<Integer> seen = new java.util.ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // Matches by identity, which relies on statuses and items being filled in step by the
            // single observer.
            if (items.get(i) == item) {
                seen.add(statuses.get(i));
            }
        }
        return seen;
    }

    @Test
    public void startAllResumesPausedRowsAndLeavesRunningOnes() {
        server.put("/slow/paused.mp4", bytes(4 * 1024 * 1024, 9));
        server.put("/slow/running.mp4", bytes(4 * 1024 * 1024, 10));
        DownloadItem paused = download("/slow/paused.mp4");
        AppHarness.await(() -> paused.status == 2);
        // Pauses the first download before the second one starts, so Start all finds one paused
        // row and one running row.
        AppHarness.idle(500);
        row(R.id.btnDownloading).performClick();
        AppHarness.await(() -> paused.status == 3);
        DownloadItem running = download("/slow/running.mp4");
        AppHarness.await(() -> running.status == 2);

        AppHarness.pickMenu(main.findViewById(R.id.btnDownloadMenu), "Start all");
        // server.ranges records the Range header for each path. Resuming must ask for a range that
        // does not start at byte 0, so the bytes already saved are kept.
        AppHarness.await(() -> paused.status == 2 && server.ranges.containsKey("/slow/paused.mp4"));
        assertFalse(server.ranges.get("/slow/paused.mp4").startsWith("bytes=0-"));
        AppHarness.idle(500);
        // Start all must leave the running item alone, so no update for it may carry status 5.
        assertFalse(statusesOf(running).toString(), statusesOf(running).contains(5));

        // Rows follow videoList, so the index of running in that list locates its row button.
        row(downloading.videoList.indexOf(running), R.id.btnDownloading).performClick();
        AppHarness.await(() -> running.status == 3);
        // After the pause the file must stop growing. Its length is sampled here and compared
        // again after 500 ms of idling.
        long stoppedAt = file(running.originalUrl, "running.mp4").length();
        AppHarness.idle(500);
        assertEquals(stoppedAt, file(running.originalUrl, "running.mp4").length());
    }

    @Test
    public void newestItemSortsFirstWhateverTheGap() {
        // A day is 86,400,000 ms, so 60 days is 5,184,000,000 ms. That is beyond the int range, so
        // the ordering must hold for gaps that do not fit in an int.
        long day = 24L * 60 * 60 * 1000;
        List<DownloadItem> rows = new java.util.ArrayList<>();
        for (long created : new long[]{0, 30 * day, 60 * day}) {
            rows.add(new DownloadItem("https://cdn.example/" + created, "v.mp4", "", "", 0, 0, 0, "", 0, created, created));
        }
        // DownloadItem's natural order must put the largest createTime first.
        java.util.Collections.sort(rows);
        assertEquals(60 * day, rows.get(0).createTime);
        assertEquals(0, rows.get(2).createTime);
    }

    @Test
    public void rebuiltPageKeepsOneUpdateObserver() throws Exception {
        // Reads LiveData's private observer map by reflection to count the registered observers.
        // Rebuilding the Downloading view must not add another one.
        java.lang.reflect.Field observers = androidx.lifecycle.LiveData.class.getDeclaredField("mObservers");
        observers.setAccessible(true);
        androidx.arch.core.internal.SafeIterableMap<?, ?> map =
                (androidx.arch.core.internal.SafeIterableMap<?, ?>) observers.get(DownloadManager.downloadsLiveData);
        int before = map.size();
        AppHarness.rebuildView(downloading);
        assertEquals(before, map.size());
    }

    @Test
    public void serverErrorFails() {
        // A 500 response must leave the item at status 5.
        server.put("/media/broken.mp4", "oops");
        server.statuses.put("/media/broken.mp4", 500);
        DownloadItem item = download("/media/broken.mp4");
        AppHarness.await(() -> item.status == 5);
    }
}
