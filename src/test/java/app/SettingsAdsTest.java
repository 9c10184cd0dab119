/*
 * Robolectric tests of the settings screen, the rating dialog, the how-to pager, the splash ad and
 * the more-apps list. Tests that need ads call serveAds, which starts an AdServer on a free port
 * from the stubs/ad-server folder and points the app at it through a system property. The @After
 * hook clears that property and closes the server, so later tests never reach a closed port.
 * prefs() reads the all_download_info preferences, where rating and ad state are kept, and
 * settings() opens the settings screen from the main activity.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lornelio.ads.server.AdServer;
import com.obsavel.allrounddownload.activity.MainActivity;
import com.obsavel.allrounddownload.activity.MoreAppsActivity;
import com.obsavel.allrounddownload.activity.SettingActivity;
import com.obsavel.allrounddownload.activity.SplashActivity;
import com.obsavel.allrounddownload.activity.WebActivity;
import com.obsavel.enjoystatisticssdk.EnjoyStaInternal;
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.ads.NativeAdLoader;
import app.common.lib.core.data.db.DbManager;
import app.dialog.AppDialogs;
import app.receiver.InstallReceiver;

@RunWith(RobolectricTestRunner.class)
public class SettingsAdsTest {
    /**
     * Stays null unless serveAds ran, which is why stop() checks it before closing.
     */
    private AdServer adServer;

    @After
    public void stop() {
        // Clearing the property resets the ad base URL for every later test.
        System.clearProperty("enjoyads.baseUrl");
        if (adServer != null) {
            adServer.close();
        }
    }

    private void serveAds() throws Exception {
        // Port 0 lets the server pick any free port. baseUrl() reports the real address, which is
        // then published through the property.
        adServer = new AdServer(0, new File("stubs/ad-server"));
        System.setProperty("enjoyads.baseUrl", adServer.baseUrl());
    }

    private static SettingActivity settings(MainActivity main) {
        // Clicking the settings row only records an intent. AppHarness.started turns the started
        // intent into the SettingActivity instance the test then drives.
        main.findViewById(R.id.tvBrowserSetting).performClick();
        return AppHarness.started(main, SettingActivity.class);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("all_download_info", 0);
    }

    @Test
    public void settingsRowsClearHistoryAndOpenThePolicy() {
        AppHarness.freshDatabase();
        // Seeds one history row so that clearing history has something to remove.
        DbManager.execute("insert into history_info(title,url) values(?,?)", new Object[]{"a", "https://a.example/"});
        MainActivity main = AppHarness.startMain();
        // Launching the main activity must already have logged the APP_OPEN statistics event.
        assertTrue(EnjoyStaInternal.getInstance().events.contains("APP_OPEN"));
        SettingActivity screen = settings(main);
        // The download location row must show a path ending in /AllDownloader.
        assertTrue(((TextView) screen.findViewById(R.id.tvSettingLocation)).getText().toString().endsWith("/AllDownloader"));

        screen.findViewById(R.id.llSettingClearHistory).performClick();
        assertEquals("Cleared", ShadowToast.getTextOfLatestToast());
        // Clearing must toast "Cleared" and leave history_info empty.
        assertEquals(0, AppHarness.count("select id from history_info"));

        screen.findViewById(R.id.llSettingPolicy).performClick();
        // The policy row starts WebActivity with a url extra. The screen is titled "Privacy
        // policy", and the home (up) item finishes it.
        Intent policy = shadowOf(screen).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, policy).setup().get();
        assertEquals("Privacy policy", web.getSupportActionBar().getTitle().toString());
        assertTrue(policy.getStringExtra("url").startsWith("http"));
        web.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(web.isFinishing());
    }

    @Test
    public void rateStarsLightUpAndOnlyFiveOpenTheStore() {
        SettingActivity screen = settings(AppHarness.startMain());
        screen.findViewById(R.id.llSettingRate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        // Tapping star 3 lights stars 1 to 3 (drawable level 1) and leaves star 4 dark (level 0).
        rate.findViewById(R.id.ivStar03).performClick();
        assertEquals(1, ((android.widget.ImageView) rate.findViewById(R.id.ivStar03)).getDrawable().getLevel());
        assertEquals(0, ((android.widget.ImageView) rate.findViewById(R.id.ivStar04)).getDrawable().getLevel());
        // With fewer than five stars, the dialog closes by itself within 250 ms. is_eva stays
        // false and nothing is started.
        AppHarness.idle(250);
        assertFalse(rate.isShowing());
        assertFalse(prefs().getBoolean("is_eva", false));
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.llSettingRate).performClick();
        // Five stars set is_eva and open a VIEW intent whose data contains "id=" followed by the
        // app's package.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivStar05).performClick();
        assertTrue(prefs().getBoolean("is_eva", false));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("id=" + screen.getPackageName()));
    }

    @Test
    public void automaticRateDialogFollowsTheDownloadCount() {
        MainActivity main = AppHarness.startMain();
        // Today's date is written in the yyyy-MM-dd form the app stores in eva_pop_date, so the
        // date does not stop the automatic dialog.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
        // With leave_times at 2 the automatic dialog stays hidden and the latest dialog is
        // unchanged. At 12 a new dialog shows, so the count needed lies above 2 and at most 12.
        prefs().edit().putString("eva_pop_date", today).putInt("leave_times", 2).apply();
        Dialog before = ShadowDialog.getLatestDialog();
        AppDialogs.showEvaluate(main, false);
        assertTrue(ShadowDialog.getLatestDialog() == before);
        prefs().edit().putInt("leave_times", 12).apply();
        AppDialogs.showEvaluate(main, false);
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void howToPagesMoveAndClose() {
        SettingActivity screen = settings(AppHarness.startMain());
        screen.findViewById(R.id.llSettingHowTo).performClick();
        Dialog how = ShadowDialog.getLatestDialog();
        ViewPager pages = how.findViewById(R.id.vpBrowserHow);
        // The pager has four pages, indexes 0 to 3.
        assertEquals(4, pages.getAdapter().getCount());
        // Three Next clicks reach the last page, index 3, where the OK label becomes visible.
        for (int i = 0; i < 3; i++) {
            how.findViewById(R.id.btnBrowserHowNext).performClick();
        }
        assertEquals(3, pages.getCurrentItem());
        assertEquals(View.VISIBLE, how.findViewById(R.id.tvBrowserHowOk).getVisibility());
        // Going back one page to index 2 hides OK again, and Close dismisses the dialog.
        how.findViewById(R.id.btnBrowserHowPre).performClick();
        assertEquals(2, pages.getCurrentItem());
        assertEquals(View.GONE, how.findViewById(R.id.tvBrowserHowOk).getVisibility());
        how.findViewById(R.id.btnBrowserHowClose).performClick();
        assertFalse(how.isShowing());
    }

    @Test
    public void splashAdIsSavedThenShownWithACountdown() throws Exception {
        serveAds();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The first launch fetches an ad from the stub server and saves its JSON under native_ad.
        // The saved JSON must name a com.example package.
        AppHarness.await(() -> !prefs().getString("native_ad", "").isEmpty());
        assertTrue(prefs().getString("native_ad", "").contains("\"packageName\":\"com.example."));

        // A second launch reads the saved ad and shows it with a skip countdown.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TextView seconds = splash.findViewById(R.id.tvSplashSec);
        assertEquals(View.VISIBLE, seconds.getVisibility());
        // The countdown starts at "Skip 3" and ticks down to "Skip 2".
        assertEquals("Skip 3", seconds.getText().toString());
        AppHarness.await(() -> "Skip 2".equals(seconds.getText().toString()));
        // Clicking the countdown skips the ad and starts MainActivity.
        seconds.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsListsServedAdsAndAnInstallIsReportedOnce() throws Exception {
        serveAds();
        // nativeAds is static, so it is cleared first; the count of 2 then comes only from this
        // stub server.
        NativeAdLoader.nativeAds.clear();
        MainActivity main = AppHarness.startMain();
        // Waits until the main activity has loaded both served ads.
        AppHarness.await(() -> NativeAdLoader.nativeAds.size() == 2);
        SettingActivity screen = settings(main);
        screen.findViewById(R.id.llSettingMoreApp).performClick();
        MoreAppsActivity apps = AppHarness.started(screen, MoreAppsActivity.class);
        RecyclerView list = apps.findViewById(R.id.rvMoreApps);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Photo Frames", ((TextView) first.findViewById(R.id.tvItemMoreAppName)).getText().toString());

        // Clicking an app row records two pending items and the ENJOYADS_SETTINGS_INSTALL event
        // name.
        first.performClick();
        assertEquals(2, InstallReceiver.installState.items.size());
        assertEquals("ENJOYADS_SETTINGS_INSTALL", InstallReceiver.installState.event);

        // A package-added broadcast for one of the served packages reports the install. Afterwards
        // the pending items are cleared and the event is reset to empty, so the same install
        // cannot be reported again.
        Intent installed = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.musicbox"));
        RuntimeEnvironment.getApplication().sendBroadcast(installed);
        AppHarness.idle(50);
        assertTrue(InstallReceiver.installState.items.isEmpty());
        assertEquals("", InstallReceiver.installState.event);
    }
}
