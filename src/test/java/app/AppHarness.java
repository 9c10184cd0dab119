/*
 * Test helpers that drive the app under Robolectric. freshDatabase resets static state that would
 * leak between tests, and startMain runs the launcher path with permissions granted. The rest idle
 * the main looper, wait for conditions, pick popup menu items, rebuild fragment views, count
 * database rows and build the next started activity. Looper time is simulated, so waits are
 * counted in idled milliseconds, except for await's real-time deadline.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;

import com.obsavel.allrounddownload.activity.MainActivity;
import com.obsavel.allrounddownload.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.database.DbHelper;

/** Starts the app the way a user does and waits for its background work. */
final class AppHarness {
    private AppHarness() {
    }

    /**
     * The app keeps its database helper in a static field, which outlives one test's
     * application: open this test's own database.
     */
    static void freshDatabase() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String path = app.getDatabasePath("all_download.db").getPath();
        // The helper is reused only when it already points at this test's database path; otherwise
        // it is dropped and opened again.
        if (DbHelper.instance == null || !path.equals(DbHelper.instance.getReadableDatabase().getPath())) {
            DbHelper.instance = null;
            DbHelper.init(app, "all_download.db", 1);
        }
        // FileProvider keeps its roots in a static cache too; each test has its own storage.
        try {
            // Reads the private static cache by reflection; a missing field fails the test at once
            // rather than leaving stale roots.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Launcher intent → splash → main screen, with the storage permission allowed. */
    static MainActivity startMain() {
        freshDatabase();
        // The host has no disk: give external storage room for the downloads.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances simulated time 600 ms so timed work posted by the splash has run before its
        // started intent is read.
        idle(600);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Only when the main screen asked for permissions: grant them in the shadow and deliver a
        // granted result, as the dialog would.
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        idle(100);
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and later started() calls see only new intents.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the permission screen's request, answered above
        }
        return main;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void await(BooleanSupplier condition) {
        // The deadline is real time, while each pass advances the looper 50 ms and sleeps 20 ms so
        // background threads can finish. After about ten seconds it gives up with an
        // AssertionError.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the popup menu of anchor and picks the item with this title. */
    static void pickMenu(android.view.View anchor, String title) {
        anchor.performClick();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                // The listener is called directly with the matching item, as a tap on it would be.
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Takes the fragment's view down and builds it again, as a pager does with a far page. */
    static void rebuildView(androidx.fragment.app.Fragment fragment) {
        androidx.fragment.app.FragmentManager manager = fragment.getFragmentManager();
        // Each commitNow runs at once: detach destroys the view and attach creates it again, so
        // restored state can be checked.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
    }

    static int count(String sql, String... args) {
        try (Cursor cursor = DbHelper.getInstance().getReadableDatabase().rawQuery(sql, args)) {
            // The number of rows the query returns, not a COUNT value.
            return cursor.getCount();
        }
    }

    static <T extends Activity> T started(Activity from, Class<T> type) {
        // Builds and sets up the activity the given one started last; the intent is taken off the
        // queue.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
