/*
 * Tests HistoryBookmarkActivity, opened from the browser page's bookmark button, on a fresh
 * database seeded with two bookmarks and one history row. Bookmarks and history sit on two pager
 * pages. The tests wait for each list to fill, check that repeated reload requests do not
 * duplicate rows, and rename, delete or open rows through their menus and confirmation dialogs.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obsavel.allrounddownload.activity.HistoryBookmarkActivity;
import com.obsavel.allrounddownload.activity.MainActivity;
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.lib.core.data.db.DbManager;

@RunWith(RobolectricTestRunner.class)
public class HistoryBookmarkTest {
    private MainActivity main;

    @Before
    public void start() {
        AppHarness.freshDatabase();
        // Old goes in before New, so a newest-first list shows New at position 0.
        DbManager.execute("insert into bookmark_info(title,url) values(?,?)", new Object[]{"Old", "https://old.example/"});
        DbManager.execute("insert into bookmark_info(title,url) values(?,?)", new Object[]{"New", "https://new.example/"});
        DbManager.execute("insert into history_info(title,url) values(?,?)", new Object[]{"Seen", "https://seen.example/"});
        main = AppHarness.startMain();
    }

    private HistoryBookmarkActivity open(int button) {
        main.findViewById(button).performClick();
        return AppHarness.started(main, HistoryBookmarkActivity.class);
    }

    /**
     * Lays out the list so view holders exist. An id of 0 returns the whole row.
     */
    private static View row(View page, int list, int position, int id) {
        RecyclerView rows = page.findViewById(list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    /** Asks for a reload twice before either result arrives (io work runs at once). */
    private static void reloadTwice(Runnable reload) {
        // With io work on the trampoline scheduler, each reload finishes its query at once. The
        // reset in finally restores the default schedulers for later tests, even if a reload
        // throws.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.schedulers.Schedulers.trampoline());
        try {
            reload.run();
            reload.run();
        } finally {
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
        // Idles the main looper so results posted back to it are applied before the rows are
        // counted.
        AppHarness.idle(100);
    }

    private static int rows(View page, int list) {
        return ((RecyclerView) page.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void bookmarksListNewestFirstAndRenameAndDelete() {
        HistoryBookmarkActivity screen = open(R.id.tvBrowserBookmark);
        View page = screen.fragments.get(0).getView();
        AppHarness.await(() -> rows(page, R.id.rvBookmarkList) == 2);
        assertEquals(0, ((TabLayout) screen.findViewById(R.id.tlHistoryBookmark)).getSelectedTabPosition());
        assertEquals("New", ((TextView) row(page, R.id.rvBookmarkList, 0, R.id.tvBookmarkTitle)).getText().toString());
        // Two reload requests posted through EventBus with code 10002 must still leave exactly two
        // rows.
        reloadTwice(() -> org.greenrobot.eventbus.EventBus.getDefault().post(new app.event.EventMessage(10002, null)));
        assertEquals(2, rows(page, R.id.rvBookmarkList));

        // Row 1 is Old. Renaming it changes only its title and keeps its URL.
        AppHarness.pickMenu(row(page, R.id.rvBookmarkList, 1, R.id.btnBookmarkMore), "Rename");
        EditText title = ShadowDialog.getLatestDialog().findViewById(R.id.etContent);
        title.setText("Renamed");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();
        assertEquals(1, AppHarness.count("select id from bookmark_info where title=? and url=?", "Renamed", "https://old.example/"));
        AppHarness.await(() -> rows(page, R.id.rvBookmarkList) == 2
                && "Renamed".equals(((TextView) row(page, R.id.rvBookmarkList, 1, R.id.tvBookmarkTitle)).getText().toString()));

        // Row 0 is New. After the delete is confirmed, only Old remains.
        AppHarness.pickMenu(row(page, R.id.rvBookmarkList, 0, R.id.btnBookmarkMore), "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        AppHarness.await(() -> rows(page, R.id.rvBookmarkList) == 1);
        assertEquals(0, AppHarness.count("select id from bookmark_info where url=?", "https://new.example/"));
    }

    @Test
    public void historyRowOpensInTheBrowserAndDeleteRemovesIt() {
        HistoryBookmarkActivity screen = open(R.id.tvBrowserBookmark);
        ((TabLayout) screen.findViewById(R.id.tlHistoryBookmark)).getTabAt(1).select();
        AppHarness.idle(100);
        View page = screen.fragments.get(1).getView();
        AppHarness.await(() -> rows(page, R.id.rvHistoryList) == 1);
        // Reloading the history twice in a row must still show only the one seeded row.
        reloadTwice(((app.browser.ui.HistoryFragment) screen.fragments.get(1))::loadHistory);
        assertEquals(1, rows(page, R.id.rvHistoryList));

        row(page, R.id.rvHistoryList, 0, R.id.btnHistoryDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        AppHarness.await(() -> AppHarness.count("select id from history_info") == 0 && rows(page, R.id.rvHistoryList) == 0);

        // Adds a row after the first screen emptied the table, then opens a second screen and
        // moves its pager to the history page.
        DbManager.execute("insert into history_info(title,url) values(?,?)", new Object[]{"Again", "https://again.example/"});
        HistoryBookmarkActivity second = open(R.id.tvBrowserBookmark);
        ((androidx.viewpager.widget.ViewPager) second.findViewById(R.id.vpHistoryBookmark)).setCurrentItem(1);
        View page2 = second.fragments.get(1).getView();
        AppHarness.await(() -> rows(page2, R.id.rvHistoryList) == 1);
        // Tapping a history row loads its URL in MainActivity's WebView and finishes the history
        // screen.
        row(page2, R.id.rvHistoryList, 0, R.id.cLHistoryItem).performClick();
        assertEquals("https://again.example/", shadowOf((WebView) main.findViewById(R.id.wvBrowser)).getLastLoadedUrl());
        assertTrue(second.isFinishing());
    }
}
