/*
 * Starts the app from its launcher intent in Robolectric and checks two things. First, once the
 * main looper is advanced, the splash screen hands over to MainActivity, whose tab bar and pager
 * both hold three pages with the first one selected. Second, browser actions reach Firebase
 * Analytics, where a shadow captures each logged event as its name joined to its action parameter.
 */
package app;

import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obsavel.allrounddownload.activity.MainActivity;
import com.obsavel.allrounddownload.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherSplashHandsOverToMainWithThreeTabs() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Moves the main looper clock forward by 600 ms, so work the splash screen posted with a
        // delay up to that length runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("splash starts the next screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Builds MainActivity from the exact intent the splash produced, so any extras it carries
        // take part in the start.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        TabLayout tabs = main.get().findViewById(R.id.tLMain);
        ViewPager pages = main.get().findViewById(R.id.vpMain);
        assertEquals(3, tabs.getTabCount());
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
    }

    /** Records what reaches Firebase Analytics. */
    @Implements(FirebaseAnalytics.class)
    public static class ShadowAnalytics {
        /**
         * Static, so it outlives the shadow instances. Each entry has the form "name=action". The
         * list is never cleared here, so the assertions use contains rather than exact contents.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            events.add(name + "=" + params.getString("action"));
        }
    }

    @Test
    @Config(shadows = ShadowAnalytics.class)
    public void tapsReachAnalyticsWithCleanNamesAndValuesCutTo100() {
        MainActivity main = AppHarness.startMain();
        String longUrl = "https://example.com/" + "v".repeat(120);
        EditText url = main.findViewById(R.id.etBrowserUrl);
        url.setText(longUrl);
        url.onEditorAction(EditorInfo.IME_ACTION_GO);
        main.findViewById(R.id.tvBrowserBookmark).performClick();
        assertTrue(ShadowAnalytics.events.contains("RECORD_URL=" + longUrl.substring(0, 100)));
        // The bookmark tap must log this exact event name together with this exact label text.
        assertTrue(ShadowAnalytics.events.contains("HOME_CLICK_B_H=首页点击书签和历史记录"));
    }
}
