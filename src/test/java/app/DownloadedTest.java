/*
 * Tests the Downloaded page of MainActivity against finished downloads planted before the activity
 * starts. Each one is a zero-filled file under external storage plus a video_info row with status
 * 1. Every test starts from a fresh database with two such items and waits for both rows. It then
 * drives the row menu, selection mode or a row tap, and checks the list, the files, the table and
 * the intents that were started.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsavel.allrounddownload.activity.MainActivity;
import com.obsavel.ijkplayer_ui.VideoPlayerActivity;
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.common.lib.core.data.db.DbManager;
import app.player.model.PlayItem;

@RunWith(RobolectricTestRunner.class)
public class DownloadedTest {
    static final String FIRST = "https://cdn.example/first.mp4";
    static final String SECOND = "https://cdn.example/second.mp4";
    private MainActivity main;
    private View page;

    /** A finished download: its file on disk and its video_info row. */
    static File finished(String url, String name, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(),
                "AllDownloader/" + DbManager.getFolderName(url) + "/" + name);
        // Creates the URL's folder first, because FileOutputStream throws if the parent directory
        // is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        DbManager.execute("insert into video_info(url,name,status) values(?,?,1)", new Object[]{url, name});
        return file;
    }

    @Before
    public void start() throws IOException {
        AppHarness.freshDatabase();
        finished(FIRST, "first.mp4", 1024 * 1024);
        finished(SECOND, "second.mp4", 512 * 1024);
        main = AppHarness.startMain();
        // The third pager fragment is the Downloaded page. Its view is kept for the lookups that
        // follow.
        page = ((androidx.fragment.app.Fragment) main.fragments.get(2)).getView();
        AppHarness.await(() -> list().getAdapter().getItemCount() == 2);
    }

    /**
     * Measures and lays out before every use, so view holders exist for the current adapter
     * contents.
     */
    private RecyclerView list() {
        RecyclerView list = page.findViewById(R.id.rvDownloaded);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private View row(int position, int id) {
        View row = list().findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole row, for clicks and long clicks on it.
        return id == 0 ? row : row.findViewById(id);
    }

    @Test
    public void listsFinishedFilesNewestFirstWithSizes() {
        // SECOND was inserted last and is listed first. 512 KiB shows as 0.50MB and 1 MiB as
        // 1.00MB, which is two decimals of the size divided by 1024 × 1024.
        assertEquals("second.mp4", ((TextView) row(0, R.id.tvDownloadedName)).getText().toString());
        assertEquals("0.50MB", ((TextView) row(0, R.id.tvDownloadedSize)).getText().toString());
        assertEquals("1.00MB", ((TextView) row(1, R.id.tvDownloadedSize)).getText().toString());
    }

    @Test
    public void renameChangesTheFileAndItsRow() {
        AppHarness.pickMenu(row(1, R.id.btnDownloadedMore), "Rename");
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.etContent);
        // The rename dialog offers the name without its extension, and saving adds .mp4 back to
        // both the file and the row.
        assertEquals("first", name.getText().toString());
        name.setText("holiday");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();

        File folder = new File(Environment.getExternalStorageDirectory(), "AllDownloader/" + DbManager.getFolderName(FIRST));
        assertTrue(new File(folder, "holiday.mp4").exists());
        assertFalse(new File(folder, "first.mp4").exists());
        assertEquals(1, AppHarness.count("select id from video_info where url=? and name=?", FIRST, "holiday.mp4"));
        // The row text updates later than the file and the table, so it is polled.
        AppHarness.await(() -> "holiday.mp4".equals(((TextView) row(1, R.id.tvDownloadedName)).getText().toString()));
    }

    @Test
    public void deleteRemovesRowAndFile() {
        // Row 0 is SECOND. Deleting it removes its whole URL folder, not just the file.
        AppHarness.pickMenu(row(0, R.id.btnDownloadedMore), "Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "AllDownloader/" + DbManager.getFolderName(SECOND));
        AppHarness.await(() -> !folder.exists() && list().getAdapter().getItemCount() == 1);
        assertEquals(0, AppHarness.count("select id from video_info where url=?", SECOND));
    }

    @Test
    public void selectAllAndDeleteEmptiesTheList() {
        // A long press enters selection mode and shows every row's checkbox.
        row(0, 0).performLongClick();
        assertEquals(View.VISIBLE, row(1, R.id.cbDownloadedChoose).getVisibility());
        page.findViewById(R.id.btnDownloadAll).performClick();
        page.findViewById(R.id.btnDownloadDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        AppHarness.await(() -> list().getAdapter().getItemCount() == 0);
        assertEquals(0, AppHarness.count("select id from video_info"));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btnDownloadDel).getVisibility());
    }

    @Test
    public void shareSendsTheFileThroughTheProvider() {
        AppHarness.pickMenu(row(0, R.id.btnDownloadedMore), "Share");
        // The share chooser is started through the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from a provider, not a file path, and it ends with the
        // shared file's name.
        assertEquals("content", uri.getScheme());
        assertTrue(uri.getPath().endsWith("/second.mp4"));
    }

    @Test
    public void rowTapPlaysTheFile() {
        row(1, 0).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The PlayItem is stored under the package name plus ".videoData", and its path must point
        // to the real file on disk.
        PlayItem item = play.getParcelableExtra(main.getPackageName() + ".videoData");
        assertTrue(item.path.endsWith("/first.mp4"));
        assertTrue(new File(item.path).exists());
    }
}
