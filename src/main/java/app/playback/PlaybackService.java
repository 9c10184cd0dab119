/*
 * Foreground service that keeps a notification up for background video playback and routes its
 * buttons to the player. onCreate registers a receiver for the package-prefixed PLAY, PAUSE, NEXT,
 * PREVIOUS and STOP_SERVICE broadcasts and creates a main-thread handler. onStartCommand takes the
 * title and path from the intent or from the playlist presenter and goes foreground with id 2018,
 * after which progressUpdater re-posts the notification under that id about once a second. The
 * player is a static field set through setMediaPlayer and read both here and by
 * NotificationHelper. stop() ends the service, and onDestroy undoes what onCreate and the
 * foreground start set up.
 */
package app.playback;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import app.media.core.data.play.history.PlaybackRecorder;
import app.player.PlayListPresenter;
import app.player.model.PlayItem;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackService extends Service {

    /**
     * stop() clears this flag before asking the system to stop the service.
     */
    public static AtomicBoolean serviceRunning = new AtomicBoolean(false);

    public final String mTag = PlaybackService.class.getSimpleName();

    public Handler mMainHandler;
    public String title;
    public String videoPath;
    public boolean isFromThirdParty;

    public BroadcastReceiver mControlReceiver;

    /**
     * Shared across the process and set through setMediaPlayer, which releases any different
     * player it replaces.
     */
    public static tv.danmaku.ijk.media.player.IMediaPlayer mMediaPlayer;

    /**
     * formatTime reuses these: the Formatter writes into timeBuilder, and updateTimeText creates
     * both lazily before formatTime can run.
     */
    public StringBuilder timeBuilder;
    public Formatter timeFormatter;
    /**
     * Kept between calls, so while paused or without a player the last shown time is returned.
     */
    public String timeText = "00:00/00:00";

    public static void stop(Context context) {
        serviceRunning.set(false);
        Intent intent = new Intent(context, PlaybackService.class);
        context.stopService(intent);
    }

    /**
     * Reads the position and duration only while playing, so a paused player leaves timeText at
     * its last value.
     */
    public final String updateTimeText() {
        if (timeBuilder == null) {
            timeBuilder = new StringBuilder();
        }
        if (timeFormatter == null) {
            timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
        }
        if (mMediaPlayer!= null&&mMediaPlayer.isPlaying()){
            int total = (int) mMediaPlayer.getDuration();
            int current = (int) mMediaPlayer.getCurrentPosition();
            // Both values are milliseconds cast to int; for example, a position of 65000 and a
            // duration of 3725000 give 01:05/1:02:05.
            timeText = formatTime(current) + "/" + formatTime(total);
        }
        return timeText;


    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mControlReceiver);
        stopForeground(true);
        // Pending progressUpdater runs are removed before the handler is dropped, so none can post
        // the notification again after the service is gone.
        mMainHandler.removeCallbacks(progressUpdater);
        mMainHandler = null;
        Context appContext = getApplicationContext();
        // Cancels the id used by startForeground and progressUpdater, in case a progress post left
        // it showing after stopForeground.
        NotificationManagerCompat.from(appContext).cancel(2018);
        Log.e(mTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: returning null means clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        Log.e(mTag, "onCreate");
        super.onCreate();


        // These names must match the broadcasts built in NotificationHelper, or the buttons reach
        // no receiver.
        String PAUSE = getPackageName() + ".PAUSE";
        String PLAY = getPackageName() + ".PLAY";
        String NEXT = getPackageName() + ".NEXT";
        String PREVIOUS = getPackageName() + ".PREVIOUS";
        String STOP_SERVICE = getPackageName() + ".STOP_SERVICE";

        IntentFilter filter = new IntentFilter(PAUSE);
        filter.addAction(PLAY);
        filter.addAction(NEXT);
        filter.addAction(PREVIOUS);
        filter.addAction(STOP_SERVICE);
        mControlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The position is saved through PlaybackRecorder only if the player was playing.
                // Every pending callback is then cleared so progressUpdater stops re-posting, and
                // stop() then ends the service, which leads to onDestroy.
                if (action.equals(STOP_SERVICE)) {
                    Log.e(mTag, STOP_SERVICE);
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();

                        PlaybackRecorder.record(PlaybackService.this,
                                PlayListPresenter.getInstance(context).currentItem,
                                mMediaPlayer.getCurrentPosition());
                    }
                    if (mMainHandler!=null){
                        mMainHandler.removeCallbacksAndMessages(null);
                    }
                    PlaybackService.stop(context);
                } else if (action.equals(PAUSE)) {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();

                        PlaybackRecorder.record(PlaybackService.this,
                                PlayListPresenter.getInstance(context).currentItem,
                                mMediaPlayer.getCurrentPosition());
                    }
                    if (mMainHandler == null) {
                        return;
                    }
                    // Drops any pending tick and runs progressUpdater at once, so the notification
                    // swaps pause for play right away; while paused the position reads as 0, so
                    // later ticks come every 1100 ms.
                    mMainHandler.removeCallbacksAndMessages(null);
                    mMainHandler.post(progressUpdater);
                } else if (action.equals(PLAY)) {
                    if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                        mMediaPlayer.start();
                    }
                    if (mMainHandler == null) {
                        return;
                    }
                    // Same immediate refresh as PAUSE, which restarts the ticks in step with the
                    // resumed position.
                    mMainHandler.removeCallbacksAndMessages(null);
                    mMainHandler.post(progressUpdater);
                } else if (action.equals(NEXT)) {
                    SharedPreferences preferences = getSharedPreferences("Pref", MODE_PRIVATE);
                    int repeatMode = preferences.getInt("key_loop_item", 0);
                    // Loop mode 2 picks a random item; modes 0, 1, 3 and 4 move in list order.
                    if (repeatMode == 0 || repeatMode == 1) {
                        getPresenter().playNext(true);
                    } else if (repeatMode == 2) {
                        getPresenter().playRandom();
                    } else if (repeatMode == 3 || repeatMode == 4) {
                        getPresenter().playNext(true);
                    }
                } else if (action.equals(PREVIOUS)) {
                    SharedPreferences preferences = getSharedPreferences("Pref", MODE_PRIVATE);
                    int repeatMode = preferences.getInt("key_loop_item", 0);
                    // Same mode mapping as NEXT; a stored value outside 0 to 4 makes both NEXT and
                    // PREVIOUS do nothing.
                    if (repeatMode == 0 || repeatMode == 1) {
                        getPresenter().playPrevious();
                    } else if (repeatMode == 2) {
                        getPresenter().playRandom();
                    } else if (repeatMode == 3 || repeatMode == 4) {
                        getPresenter().playPrevious();
                    }
                }
            }
        };
        registerReceiver(mControlReceiver, filter);
        // progressUpdater and the PAUSE and PLAY refreshes all run on this main-thread handler.
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent nothing is rebuilt and only the log line runs.
        if (intent != null) {
            // The time is read from the current player before the title and path change.
            String time = updateTimeText();
            // Another app's video comes with its name, path and ".third" in the extras; an
            // intent with only the position in the list takes the else branch.
            if (intent.hasExtra(".third")) {
                Bundle bundle = intent.getExtras();
                title = bundle.getString(".name");
                videoPath = bundle.getString(".videoPath");
                isFromThirdParty = bundle.getBoolean(".third");
            } else {
                // Without the extra, the default -1 leaves the presenter's index as it is.
                int index = intent.getIntExtra(getPackageName() + ".positionInAlbum", -1);
                if (index != -1) {
                    Log.e(mTag, "currentIndex:" + index);
                    getPresenter().currentIndex = index;
                }
                PlayItem currentItem = getPresenter().currentItem;
                if (currentItem != null) {
                    title = currentItem.name;
                    videoPath = currentItem.path;
                } else {
                    // Without a current item, the title and path become empty, so the notification
                    // has no title and no thumbnail decode starts.
                    title = "";
                    videoPath = "";
                }
                isFromThirdParty = false;
            }
            // startForeground uses id 2018, the same id progressUpdater notifies with, so each
            // tick replaces this notification instead of adding a new one.
            startForeground(2018, NotificationHelper.buildNotification(this, title, time, videoPath, isFromThirdParty));
            // Starts the update loop that keeps the notification's time current.
            mMainHandler.post(progressUpdater);
        }
        Log.e(mTag, "onStartCommand: isFromThirdParty:" + isFromThirdParty + " videoPath:" + videoPath);
        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Looks up the shared presenter through the application context on each call instead of
     * holding it.
     */
    public final PlayListPresenter getPresenter() {
        return PlayListPresenter.getInstance(getApplicationContext());
    }

    /**
     * Each run rebuilds the notification from the current fields and posts it under id 2018, then
     * schedules itself again while a player is set.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {

            String time = updateTimeText();
            Context appContext = getApplicationContext();
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(appContext);

            Context notificationContext = getApplicationContext();
            Notification notification = NotificationHelper.buildNotification(notificationContext, title, time, videoPath, isFromThirdParty);

            final int id = 2018;
            final String tag = null;

            notificationManager.notify(tag, id, notification);

            // With no player, the loop ends after this post; the next PLAY, PAUSE or start command
            // starts it again.
            if (mMediaPlayer != null) {
                // For example, at 2350 ms the gap is 1000 - 350 + 100 = 750, so the next run comes
                // at about 3100 ms; while paused, current is 0, which gives 1100 ms.
                int current;
                if (mMediaPlayer.isPlaying()) {
                    current = (int) mMediaPlayer.getCurrentPosition();
                } else {
                    current = 0;
                }
                // Run again shortly after the next full second of playback.
                int uiUpdateGap = 1000 - (current % 1000) + 100;
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
                mMainHandler.postDelayed(this, uiUpdateGap);
            }
        }
    };

    /**
     * Relies on timeBuilder and timeFormatter, which updateTimeText creates. Clearing the builder
     * first keeps the previous text out of the result, and toString copies the text out before the
     * next call reuses the buffer. For example, 3725000 ms gives 1:02:05 and 65000 ms gives 01:05.
     */
    public String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        timeBuilder.setLength(0);
        return hours > 0
                ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }


    /**
     * Passing the player already held keeps it. A different player stops and releases the old one
     * before taking its place, and null clears the field after the same release.
     */
    public static void setMediaPlayer(tv.danmaku.ijk.media.player.IMediaPlayer mediaPlayer) {
        if (mMediaPlayer != null && mMediaPlayer != mediaPlayer) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayer = mediaPlayer;
    }

    /**
     * Explicit intent for this service, used by NotificationHelper.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PlaybackService.class);
    }
}
