/*
 * Robolectric tests that drive the video player end to end, starting each time from a fresh
 * database holding two finished downloads, a.mp4 and b.mp4, which are registered with
 * ShadowMediaPlayer as 60-second media so the shadow player can prepare and play them. The play
 * helper taps a row of the Downloaded list in the main activity, builds the player activity from
 * the intent that tap recorded, and lets the looper run. The button helper finds controller
 * buttons by their label. PlaybackService and PlayListPresenter keep static state that outlives a
 * single activity, so some tests reset or replace it and restore it afterwards.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obsavel.allrounddownload.activity.MainActivity;
import com.obsavel.ijkplayer_ui.VideoPlayerActivity;

import app.playback.PlaybackService;
import app.player.PlayListPresenter;
import app.player.model.PlayGroup;
import app.player.model.PlayItem;
import com.videodownloader.allvideodownloader.fbdownloader.instagramdownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * first is a.mp4 and second is b.mp4, both stored as finished downloads of 1000 bytes. main is
     * the main activity, started only after both rows exist.
     */
    private File first;
    private File second;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // The database is wiped before the rows are added, so the Downloaded page holds exactly
        // these two items and the count of 2 that play() waits for can be reached.
        AppHarness.freshDatabase();
        first = DownloadedTest.finished("https://cdn.example/a.mp4", "a.mp4", 1000);
        second = DownloadedTest.finished("https://cdn.example/b.mp4", "b.mp4", 1000);
        for (File file : new File[]{first, second}) {
            // Without registered media info the shadow media player cannot prepare these paths.
            // The arguments are a 60 000 ms duration and a preparation delay of 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
        main = AppHarness.startMain();
    }

    /** Taps a row of the Downloaded page and opens the player it starts. */
    private ActivityController<VideoPlayerActivity> play(int position) {
        // Index 2 of the main activity's fragments is the page holding the rvDownloaded list.
        // Position 0 is b.mp4 and position 1 is a.mp4, as nextPlaysTheSecondFile asserts.
        View page = main.fragments.get(2).getView();
        RecyclerView list = page.findViewById(R.id.rvDownloaded);
        // The list fills asynchronously, so the test waits until the adapter reports both
        // downloads before asking for a row.
        AppHarness.await(() -> list.getAdapter().getItemCount() == 2);
        // Robolectric runs no layout pass on its own. Measuring and laying the list out at
        // 1000×1000 creates the view holders; otherwise findViewHolderForAdapterPosition would
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click does not launch anything under Robolectric; it only records the intent, and
        // the player is then built and set up from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        // Lets the player's asynchronous prepare and controller setup run before the caller starts
        // asserting.
        AppHarness.idle(200);
        return player;
    }

    /** The controller's button with this label. */
    private static View button(VideoPlayerActivity player, String label) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the label, ignoring case, so the first
        // match in traversal order is taken.
        player.controller.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when no view carries the label, which fails the calling
        // test.
        return found.get(0);
    }

    @Test
    public void pausedVideoReopensWhereItStopped() {
        ActivityController<VideoPlayerActivity> player = play(1);
        // Once playback has started, the loading dialog must already be gone and the controller
        // must be on screen.
        AppHarness.await(() -> player.get().videoView.isPlaying());
        assertFalse(player.get().loadingDialog.isShowing());
        assertTrue(player.get().controller.isShowing);
        // Advances the clock by 4 s while playing, so the paused position is at least 3000 ms.
        AppHarness.idle(4000);
        button(player.get(), "Pause").performClick();
        int stoppedAt = player.get().videoView.getCurrentPosition();
        assertTrue(stoppedAt >= 3000);
        // Runs the whole teardown, pause through destroy, which is where the stopped position has
        // to be kept for the next open.
        player.pause().stop().destroy();
        // Clears PlaybackService's static player, so the reopened activity cannot continue the old
        // player and its position must come from what the first session stored.
        PlaybackService.setMediaPlayer(null);

        VideoPlayerActivity again = play(1).get();
        // The reopened video must resume close to where it stopped. For example, stopped at 4100
        // it must reach at least 4100 but read below 6100 after that, which rules out both a
        // restart at 0 and a large jump.
        AppHarness.await(() -> again.videoView.getCurrentPosition() >= stoppedAt);
        assertTrue(again.videoView.getCurrentPosition() < stoppedAt + 2000);
    }

    @Test
    public void nextPlaysTheSecondFile() {
        VideoPlayerActivity player = play(0).get();
        AppHarness.await(() -> player.videoView.isPlaying());
        // Row 0 opens b.mp4, and Next must move on to a.mp4, the other download, and keep playing.
        assertTrue(player.videoPath.endsWith("/b.mp4"));
        button(player, "Next").performClick();
        AppHarness.await(() -> player.videoPath.endsWith("/a.mp4") && player.videoView.isPlaying());
    }

    @Test
    public void aspectRatioCyclesAndMuteToggles() {
        VideoPlayerActivity player = play(0).get();
        // Each press of the button labelled Fit switches to the next aspect mode and toasts its
        // name: Fill, then Original.
        button(player, "Fit").performClick();
        assertEquals("Fill", ShadowToast.getTextOfLatestToast());
        button(player, "Fit").performClick();
        assertEquals("Original", ShadowToast.getTextOfLatestToast());
        // After two presses the video view's aspect index is 2, the Original mode.
        assertEquals(2, player.videoView.currentAspectRatio);

        // The test reads the starting mute state instead of assuming it, then checks that one
        // click flips it and a second click restores it.
        android.widget.ImageView silence = player.findViewById(R.id.silenceIv);
        boolean muted = player.isMuted;
        silence.performClick();
        assertEquals(!muted, player.isMuted);
        // The icon's drawable level tracks the state: 1 when muted, 0 when sound is on. The toast
        // names the state just entered.
        assertEquals(muted ? 0 : 1, silence.getDrawable().getLevel());
        assertEquals(muted ? "Sound on" : "Sound off", ShadowToast.getTextOfLatestToast());
        silence.performClick();
        assertEquals(muted, player.isMuted);
    }

    @Test
    public void lockInPortraitHidesTheControlsAndSwallowsBack() {
        VideoPlayerActivity player = play(0).get();
        AppHarness.await(() -> player.videoView.isPlaying());
        View lock = button(player, "Lock");
        View pause = button(player, "Pause");
        android.graphics.Rect shown = new android.graphics.Rect();
        // In portrait the lock button must be fully on screen with a real width; a clipped or
        // collapsed button would give a smaller visible rectangle or a width of 0.
        assertTrue(lock.getGlobalVisibleRect(shown) && shown.width() == lock.getWidth() && lock.getWidth() > 0);

        // Locking hides the rest of the controls, so the Pause button is no longer shown.
        lock.performClick();
        assertFalse(pause.isShown());
        // A full back press, down then up, is swallowed while locked, so the activity does not
        // finish.
        player.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(player.isFinishing());
        // While locked the same button carries the label Unlock. Clicking it and letting the
        // looper run brings the controls back.
        button(player, "Unlock").performClick();
        AppHarness.idle(10);
        assertTrue(pause.isShown());
    }

    /**
     * Sends a synthetic drag: a down event, five evenly spaced moves 20 ms apart, then an up event
     * at 120 ms. For example, 200→20 on x moves 36 px per step.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 20, android.view.MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 5, fromY + (toY - fromY) * step / 5, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void gesturesGuideNightModeAndOrientation() {
        VideoPlayerActivity player = play(0).get();
        // The first open shows the gesture guide dialog.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvGestureGuide).isShown());
        // The "Pref" file then stores gesture=false, so the guide counts as already shown.
        assertFalse(player.getSharedPreferences("Pref", 0).getBoolean("gesture", true));
        AppHarness.await(() -> player.videoView.isPlaying());
        // Plays for 10 s so a backward seek has room to move more than 2 s.
        AppHarness.idle(10_000);

        int before = player.videoView.getCurrentPosition();
        // A mostly horizontal drag of 180 px to the left must seek back by more than 2000 ms.
        drag(player.videoView, 200, 200, 20, 205);
        AppHarness.idle(10);
        assertTrue(player.videoView.getCurrentPosition() < before - 2000);
        // A mostly vertical upward drag near the left edge (x 20 to 22, y 300 to 100) adjusts
        // brightness. The saved value must exceed 0.2, the default the test passes when the key is
        // missing.
        drag(player.videoView, 20, 300, 22, 100);
        assertTrue(player.getSharedPreferences("Pref", 0).getFloat("brightness", 0.2f) > 0.2f);

        // The night mode and orientation icons act at once: the first toasts "Night mode", the
        // second requests sensor landscape.
        player.findViewById(R.id.nightModeIv).performClick();
        assertEquals("Night mode", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.orientationIv).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
    }

    @Test
    public void viewIntentFromAnotherAppPlaysTheFile() {
        // A file uri sent by another app in a VIEW intent must play that exact path and mark the
        // player as opened from a third party.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(android.net.Uri.fromFile(first), "video/mp4");
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, view).setup();
        VideoPlayerActivity player = controller.get();
        AppHarness.await(() -> player.videoView.isPlaying());
        assertEquals(first.getPath(), player.videoPath);
        assertTrue(player.fromThirdParty);
        // Pausing the activity must give up audio focus with the same listener that requested it.
        controller.pause();
        org.robolectric.shadows.ShadowAudioManager audio = shadowOf((android.media.AudioManager)
                player.getSystemService(android.content.Context.AUDIO_SERVICE));
        assertTrue(audio.getLastAudioFocusRequest().listener == audio.getLastAbandonedAudioFocusListener());

        // A content link that resolves to no file plays from the link itself.
        android.net.Uri content = android.net.Uri.parse("content://com.example.gallery/videos/7");
        // The content uri is registered as its own data source, so the shadow player can play it
        // directly from the link.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(content.toString()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        VideoPlayerActivity linked = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(content, "video/mp4")).setup().get();
        AppHarness.await(() -> linked.videoView.isPlaying());
        // The activity must not finish when the content link maps to no file.
        assertFalse(linked.isFinishing());

        // A plain file uri shared without an authority opens under the app's name.
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse("file:" + first.getPath()));
        // A SEND intent whose stream is a bare "file:" uri with no authority sets the activity
        // title to the app name.
        VideoPlayerActivity shared = Robolectric.buildActivity(VideoPlayerActivity.class, send).setup().get();
        assertEquals(shared.getString(R.string.app_name), shared.getTitle().toString());
    }

    /**
     * Builds a playlist group whose items all carry the group's name, so the presenter can tell
     * which group an item belongs to.
     */
    private static PlayGroup group(String name, String... items) {
        PlayGroup group = new PlayGroup();
        group.name = name;
        for (String item : items) {
            PlayItem playItem = new PlayItem();
            playItem.name = item;
            playItem.groupName = name;
            group.items.add(playItem);
        }
        return group;
    }

    @Test
    public void nextSkipsEmptyGroupsAndRandomCanPickTheLastItem() {
        PlayListPresenter presenter = PlayListPresenter.getInstance(RuntimeEnvironment.getApplication());
        PlayGroup one = group("one", "a");
        PlayGroup two = group("two", "b", "c");
        // playLists is static and shared, so it is cleared and then filled with exactly one, an
        // empty group, and two, in that order.
        PlayListPresenter.playLists.clear();
        PlayListPresenter.playLists.addAll(java.util.Arrays.asList(one, group("empty"), two));
        presenter.currentItem = one.items.get(0);
        presenter.currentIndex = 0;
        // From a, the last item of group one, the next item is b: the empty group in between is
        // skipped instead of ending playback.
        presenter.playNext(false);
        assertEquals("b", presenter.currentItem.name);

        java.util.Random random = presenter.random;
        // The stub makes nextInt(bound) return bound - 1, its largest result, so playRandom must
        // be able to pick the last item, c. The presenter is a shared instance, so the original
        // Random is put back in finally.
        presenter.random = new java.util.Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        };
        try {
            presenter.playRandom();
        } finally {
            presenter.random = random;
        }
        assertEquals("c", presenter.currentItem.name);
    }

    @Test
    public void downloadedFileSharedToThisPlayerPlaysUnderItsName() {
        View page = main.fragments.get(2).getView();
        RecyclerView list = page.findViewById(R.id.rvDownloaded);
        AppHarness.await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Opens row 0's overflow menu and picks Share; row 0 is b.mp4.
        AppHarness.pickMenu(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDownloadedMore), "Share");
        // The share chooser is started from the application context, so the intent is read from
        // the application's shadow. The SEND intent is nested inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // A VIEW intent is built from the same stream uri, so both the share route and the
        // open-with route must resolve back to b.mp4's file path and title.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(send.getParcelableExtra(Intent.EXTRA_STREAM), "video/*");
        for (Intent picked : new Intent[]{send, view}) {
            VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, picked).setup().get();
            AppHarness.await(() -> player.videoView.isPlaying());
            assertEquals(second.getPath(), player.videoPath);
            assertEquals("b.mp4", player.getTitle().toString());
        }
    }

    @Test
    public void fileThatCannotOpenShowsTheErrorWhoseButtonEndsThePlay() {
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(android.net.Uri.fromFile(new File(first.getParentFile(), "missing.mp4")), "video/mp4");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, view).setup().get();
        AppHarness.idle(200);
        androidx.appcompat.app.AlertDialog error = null;
        // Searches every dialog shown so far and keeps the visible one whose message is the
        // cannot-play text.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            android.widget.TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && "This video cannot be played.".equals(message.getText().toString())) {
                error = (androidx.appcompat.app.AlertDialog) dialog;
            }
        }
        // While the error dialog is up the controller still counts as playing. Its positive button
        // must close the dialog, stop the controller's playing state and leave the controls
        // visible.
        assertTrue(player.controller.isPlaying);
        error.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle(10);
        assertFalse(error.isShowing());
        assertFalse(player.controller.isPlaying);
        assertTrue(player.controller.isShowing);
    }

    @Test
    public void leavingWhilePlayingContinuesInTheServiceWithItsActions() throws Exception {
        ActivityController<VideoPlayerActivity> player = play(0);
        AppHarness.await(() -> player.get().videoView.isPlaying());
        // Pausing the activity while the video plays starts PlaybackService; the test reads that
        // start intent and waits for the service's static player to be set.
        player.pause();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlaybackService.class.getName(), service.getComponent().getClassName());
        AppHarness.await(() -> PlaybackService.mMediaPlayer != null);
        org.robolectric.android.controller.ServiceController<PlaybackService> running =
                Robolectric.buildService(PlaybackService.class, service).create().startCommand(0, 1);

        android.app.NotificationManager manager = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The notification with id 2018 must offer its actions in the order Previous, Pause, Next,
        // Close.
        android.app.Notification shown = shadowOf(manager).getNotification(2018);
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (android.app.Notification.Action action : shown.actions) {
            titles.add(action.title.toString());
        }
        assertEquals(java.util.Arrays.asList("Previous", "Pause", "Next", "Close"), titles);
        assertTrue(PlaybackService.mMediaPlayer.isPlaying());

        // After playing another 1.5 s, firing action 1 (Pause) stops the player with its position
        // at 1000 ms or more.
        AppHarness.idle(1500);
        shown.actions[1].actionIntent.send();
        AppHarness.idle(100);
        assertFalse(PlaybackService.mMediaPlayer.isPlaying());
        long live = PlaybackService.mMediaPlayer.getCurrentPosition();
        assertTrue(live >= 1000);

        // The notification's content intent reopens the player, and create() alone must set its
        // seek position within 100 ms of the position where the service stopped.
        Intent back = shadowOf(shown.contentIntent).getSavedIntent();
        VideoPlayerActivity returned = Robolectric.buildActivity(VideoPlayerActivity.class, back).create().get();
        assertTrue(returned.seekPosition >= live && returned.seekPosition <= live + 100);

        // Started with only the position in the list, it names the list's current item.
        running.withIntent(new Intent(RuntimeEnvironment.getApplication(), PlaybackService.class)
                .putExtra(RuntimeEnvironment.getApplication().getPackageName() + ".positionInAlbum", 0)).startCommand(0, 2);
        // Item 0 of the current list is b.mp4, matching row 0 of the Downloaded page, and the
        // notification title must show it.
        assertEquals("b.mp4", String.valueOf(shadowOf(manager).getNotification(2018).extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
    }
}
