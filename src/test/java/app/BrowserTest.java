/*
 * Drives the browser page of MainActivity in Robolectric. It types into the URL field and presses
 * Go, feeds requests and progress through the WebView's clients, taps home tiles and menu items,
 * and then checks what the shadow WebView loaded, which screens were started and which rows landed
 * in the bookmark and history tables. Each test gets a fresh MainActivity from AppHarness and
 * looks up the WebView once in setup. A test that rebuilds the fragment view must look it up
 * again.
 */
package app;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.obsavel.allrounddownload.activity.HistoryBookmarkActivity;
import com.obsavel.allrounddownload.activity.MainActivity;
import com.obsavel.allrounddownload.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private MainActivity main;
    private WebView web;

    @Before
    public void start() {
        main = AppHarness.startMain();
        web = main.findViewById(R.id.wvBrowser);
    }

    /**
     * Submits text the way a user does: it fills the URL field and fires the IME Go action, so the
     * page's own editor-action handling decides between a URL and a search.
     */
    private void go(String text) {
        EditText url = main.findViewById(R.id.etBrowserUrl);
        url.setText(text);
        url.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    @Test
    public void typedUrlOrSearchLoadsInTheWebView() {
        go("example.com");
        assertEquals("http://example.com", shadowOf(web).getLastLoadedUrl());
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rLBrowserHome).getVisibility());

        go("funny cats");
        // Text containing a space is treated as a search query, and the space is percent-encoded
        // as %20, not as +.
        assertEquals("https://www.google.com/search?q=funny%20cats", shadowOf(web).getLastLoadedUrl());

        ProgressBar progress = main.findViewById(R.id.pBBrowser);
        // Progress is fed straight into the page's WebChromeClient. Below 100 the bar shows the
        // value; at 100 it is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void backForwardHomeAndRefresh() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        go("https://a.example/");
        // The shadow WebView keeps no history on its own, so each visit is pushed by hand to give
        // the back button entries to go back to.
        shadowOf(web).pushEntryToHistory("https://a.example/");
        go("https://b.example/");
        shadowOf(web).pushEntryToHistory("https://b.example/");
        View back = main.findViewById(R.id.btnBrowserBack);
        // The back button's tag starts out false. It turns true only after the client handles a
        // request once history has entries.
        assertEquals(false, back.getTag());
        client.shouldInterceptRequest(web, "https://b.example/");
        assertEquals(true, back.getTag());
        back.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // Loads a blank page outside the app's own path. Refresh still reloads the last URL the
        // app itself opened, not the WebView's current page.
        web.loadUrl("about:blank");
        main.findViewById(R.id.btnBrowserRefresh).performClick();
        assertEquals("https://b.example/", shadowOf(web).getLastLoadedUrl());

        main.findViewById(R.id.btnBrowserHome).performClick();
        // Home makes the WebView INVISIBLE rather than GONE and shows the home grid again.
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rLBrowserHome).getVisibility());
    }

    @Test
    public void gridTapLoadsTheSite() {
        // Recreates the fragment's view, which makes the WebView reference from setup stale, so it
        // is fetched again.
        AppHarness.rebuildView(main.fragments.get(0));
        web = main.findViewById(R.id.wvBrowser);
        RecyclerView grid = main.findViewById(R.id.rvBrowserHome);
        assertEquals(8, grid.getAdapter().getItemCount());
        // Measuring and laying out at 1000 by 1000 creates the view holders. Without this,
        // findViewHolderForAdapterPosition finds nothing.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // The fourth of the eight tiles must load its own site.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("https://mobile.twitter.com", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void addBookmarkTwiceStoresOneRow() {
        go("https://example.com/page");
        // The item is picked first by its string resource and then by its literal English title,
        // so both of these must name the same menu entry.
        AppHarness.pickMenu(main.findViewById(R.id.tvBrowserMore), main.getString(R.string.str_add_bookmark));
        assertEquals("Bookmark added", ShadowToast.getTextOfLatestToast());
        AppHarness.pickMenu(main.findViewById(R.id.tvBrowserMore), "Add bookmark");
        assertEquals("This page is already bookmarked", ShadowToast.getTextOfLatestToast());
        // Two adds must leave exactly one bookmark_info row for the URL, and the second add
        // reports the duplicate instead.
        assertEquals(1, AppHarness.count("select id from bookmark_info where url=?", "https://example.com/page"));
    }

    @Test
    public void menuAndButtonsOpenTheirScreens() {
        go("https://example.com/");
        AppHarness.pickMenu(main.findViewById(R.id.tvBrowserMore), "History");
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryBookmarkActivity.class.getName(), history.getComponent().getClassName());
        // History opens HistoryBookmarkActivity with index 1, and the bookmark button opens it
        // with index 0. The screen selects its tab and pager page from that extra.
        assertEquals(1, history.getIntExtra("index", -1));
        HistoryBookmarkActivity screen = Robolectric.buildActivity(HistoryBookmarkActivity.class, history).setup().get();
        assertEquals(1, ((TabLayout) screen.findViewById(R.id.tlHistoryBookmark)).getSelectedTabPosition());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vpHistoryBookmark)).getCurrentItem());
        main.findViewById(R.id.tvBrowserBookmark).performClick();
        assertEquals(0, shadowOf(main).getNextStartedActivity().getIntExtra("index", -1));
        main.findViewById(R.id.tvBrowserSetting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnBrowserHomeHelp).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.vpBrowserHow) != null);
    }

    @Test
    public void revisitedPageIsOneHistoryRowAndTheNewest() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Visits a, then b, then a again. After each visit the loop waits until that URL is the
        // row with the highest id, so the revisit has to move or re-add the row rather than leave
        // it in its old place.
        for (String url : new String[]{"https://a.example/", "https://b.example/", "https://a.example/"}) {
            web.loadUrl(url);
            client.shouldInterceptRequest(web, url);
            String expected = url;
            AppHarness.await(() -> AppHarness.count("select id from history_info where url=? and id=(select max(id) from history_info)", expected) == 1);
        }
        // After the revisit there is one row for a and two rows in total, and the URL field shows
        // the last page visited.
        assertEquals(1, AppHarness.count("select id from history_info where url=?", "https://a.example/"));
        assertEquals(2, AppHarness.count("select id from history_info"));
        TextView shown = main.findViewById(R.id.etBrowserUrl);
        assertEquals("https://a.example/", shown.getText().toString());
    }
}
