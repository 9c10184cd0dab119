/*
 * Plays a video full-screen on an ijkplayer view with a custom controller, taking its source from
 * a playlist item, from the playback notification, or from another app's share or view intent.
 * onCreate resolves the source path or URI and a start position, wires the controller buttons,
 * completion handling and gestures, then calls preparePlayer. onPause saves progress and either
 * pauses or hands the player to PlaybackService; onResume stops that service and, after a pause,
 * prepares the player again. Seek, volume and brightness swipes share one atomic state that the
 * first gesture claims and onGestureEnd clears. Brightness, night mode, loop mode and resume
 * positions live in the "Pref" shared preferences.
 */
package com.obsavel.ijkplayer_ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obsavel.ijkplayer_ui.view.IjkVideoView;

import app.media.core.data.play.history.PlaybackRecorder;
import app.player.IdRes;
import app.player.LayoutRes;
import app.player.PlayListPresenter;
import app.player.StringIds;
import app.player.StyleRes;
import app.player.VideoActivityWrapper;
import app.player.model.PlayItem;
import app.playback.PlaybackService;
import app.prefs.PlaybackPrefs;
import app.video.player.render.AspectRatioRenderer;
import app.storage.ContentColumns;
import app.storage.StoragePaths;

import java.io.File;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicInteger;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as the gesture listener of its IjkVideoView, as the playlist presenter's callback, and as
 * the click handler of the mute, night-mode and orientation icons.
 */
public class VideoPlayerActivity extends AppCompatActivity
        implements IjkVideoView.OnGestureMoveListener,
        PlayListPresenter.Callback, View.OnClickListener {
    /**
     * Mirrors the music stream's mute state. It is recomputed from the AudioManager in onResume
     * and on volume key release, and toggleMute flips it.
     */
    public boolean isMuted = false;
    public Dialog loadingDialog;
    public String videoPath;
    /**
     * Position in milliseconds that preparePlayer seeks to. It is filled from saved pause data,
     * from the service's player, by onPause or by a seek gesture.
     */
    public int seekPosition;
    public Uri videoUri;
    /**
     * Playlist index passed by startVideoPlayer, or -1 when the extra is missing. It is sent to
     * the service only when the presenter has no current index.
     */
    public int albumPosition;
    public IjkVideoView videoView;
    public VideoController controller;
    public PlaybackPrefs playbackPrefs;
    /**
     * fromThirdParty marks sources from another app's intent; such playback skips playlist
     * navigation, progress recording in onPause and the service handover. fromNotification is set
     * from the notification flag extra.
     */
    public boolean fromThirdParty, fromNotification;
    public boolean wasPlayingInBackground;


    public static final String TAG = VideoPlayerActivity.class.getSimpleName();
    public boolean isLandscape, isNightMode;

    public TextView subtitleText, brightnessText;
    public ImageView silenceIcon, nightModeIcon, orientationIcon, dimMask, dimMaskBottom;
    public float brightness;
    /**
     * pausedByScreenOff is set when onPause lifts a mute, so onResume can mute again.
     * userOrientationSet is set once the orientation icon is used, which keeps the lock button
     * from releasing to free sensor rotation.
     */
    public boolean pausedByScreenOff, userOrientationSet;
    public IMediaPlayer mediaPlayer;

    /**
     * Held by onPause, onResume and the runnable posted by onPlayUrl, so loading a new URL does
     * not interleave with the pause and resume steps.
     */
    public final Object pauseLock = new Object();

    static {
        // Native libraries load once when the class initialises, before any view creates a player.
        // The profiling begun here is ended on the release thread in onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    /**
     * Packs the item and its playlist index under package-prefixed keys that onCreate reads back.
     * Any exception while starting the activity is caught and dropped, so a failed launch gives no
     * feedback.
     */
    public static void startVideoPlayer(Context context, PlayItem playItem, int positionInAlbum) {
        try {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra(context.getPackageName() + ".videoData", playItem);
            intent.putExtra(context.getPackageName() + ".positionInAlbum", positionInAlbum);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Moves playback to PlaybackService when the activity leaves the foreground. A third-party
     * source sends its name, path and a third-party flag in a bundle. A playlist source sends the
     * album position only when the presenter's current index is -1. serviceRunning is set before
     * the service starts, so the PAUSE receiver and onDestroy already treat playback as owned by
     * the service. The view's player is then handed over on a separate thread.
     */
    public final void startPlaybackService() {
        Intent playbackIntent = new Intent(this, PlaybackService.class);
        if (fromThirdParty) {
            String name = getDisplayName(videoPath);
            Bundle bundle = new Bundle();
            bundle.putString(".name", name);
            bundle.putString(".videoPath", videoPath);
            bundle.putBoolean(".third", true);
            playbackIntent.putExtras(bundle);
        } else {
            int id = PlayListPresenter.getInstance(this).currentIndex;
            if (id == -1) {
                playbackIntent.putExtra(getPackageName() + ".positionInAlbum", albumPosition);
            }
        }
        PlaybackService.serviceRunning.set(true);
        startService(playbackIntent);
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PlaybackService.setMediaPlayer(videoView.mediaPlayer);
                }
            }).start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the app's PAUSE broadcast and the screen state broadcasts; it is registered in
     * onCreate and unregistered in onDestroy. A pause applies only while the service is not
     * running and the view is playing: it pauses, records the position for the presenter's current
     * item, lets the screen sleep and pins the controller. Screen on, screen off and user-present
     * actions are only logged.
     */
    public class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action name is built from the package name, so it matches the filter entry added
            // in onCreate.
            final String PAUSE = getPackageName() + ".PAUSE";
            String action = intent.getAction();

            if (action == null)
                return;

            if (PAUSE.equals(action)) {
                if (!PlaybackService.serviceRunning.get()) {
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                        long position = videoView.getCurrentPosition();
                        PlayItem item = PlayListPresenter.getInstance(videoView.getContext()).currentItem;
                        PlaybackRecorder.record(videoView.getContext(), item, position);
                        controller.setKeepScreenOn(false);
                        showControllerPermanently();
                        Log.e(TAG, "Timer--->onReceive:" + action);
                    }
                }
                return;
            }

            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    Log.e(TAG, "ACTION_SCREEN_ON");
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    Log.e(TAG, "ACTION_SCREEN_OFF");
                    break;
                case Intent.ACTION_USER_PRESENT:
                    Log.e(TAG, "ACTION_USER_PRESENT");
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A seek gesture commits the accumulated position and restarts playback only if the
     * controller's playing flag is set. It then zeroes gestureSeekBase, so the next seek re-reads
     * the player position. A brightness gesture persists the level and clears the night flag,
     * matching onBrightnessGesture turning night mode off. The state returns to IDLE last, which
     * releases the gesture lock.
     */
    @Override
    public void onGestureEnd() {
        if (gestureState.get() == VIDEO_SEEK) {
            videoView.seekTo(seekPosition);
            if (controller.isPlaying) {
                videoView.start();
            }
            gestureSeekBase = 0;
            controller.show(5000);
        } else if (gestureState.get() == BRIGHTNESS) {
            SharedPreferences preferences = getSharedPreferences("Pref", MODE_PRIVATE);
            preferences.edit().putFloat("brightness", brightness).apply();
            preferences.edit().putBoolean("night", false).apply();
            brightnessText.setVisibility(View.INVISIBLE);
        } else {
            if (gestureState.get() == VOLUME_TOUCH) {
                // volume gestures need no cleanup
            }
        }

        if (gestureState.get() > 0) {
            gestureState.set(0);
        }
    }

    @Override
    public void onIdleTap() {
    }

    /**
     * While the controller is locked, the back key is swallowed. In landscape, back first returns
     * to sensor portrait instead of leaving. Releasing a volume key unmutes the music stream and
     * sets isMuted from whether its volume is 0, so the icon follows hardware changes; the event
     * still reaches the superclass.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && controller.isLocked) {
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isLandscape) {
            isLandscape = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager manager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
            manager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            int volumeLevel = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
            isMuted = volumeLevel == 0;
            silenceIcon.setImageLevel(isMuted ? 1 : 0);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles re-entry while the activity exists. The notification flag is re-read, and if the
     * service still holds a player, its position and playing state become seekPosition and the
     * controller's flag for the next preparePlayer.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent");
        fromNotification = intent.getBooleanExtra(getPackageName() + "isFromNotification", false);
        Log.e(TAG, "isNoti:" + fromNotification);
        if (PlaybackService.mMediaPlayer != null) {
            seekPosition = (int) PlaybackService.mMediaPlayer.getCurrentPosition();
            controller.isPlaying = PlaybackService.mMediaPlayer.isPlaying();
            Log.e(TAG, "isPlay:" + controller.isPlaying);
        }
        if (!controller.isShowing) {
            controller.show(5000);
        }
    }

    /**
     * Restores the position and playing flag from the keys "seek" and "isPlay", with playing
     * defaulting to true, and seeks the view at once.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            Log.e(TAG, "savedInstanceState is not null");
            seekPosition = savedInstanceState.getInt("seek");
            controller.isPlaying = savedInstanceState.getBoolean("isPlay", true);
            videoView.seekTo(seekPosition);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Without background play, a worker thread stops and releases the view, clears the service's
     * player reference and ends the native profiling begun in the static block. With background
     * play on, the player is left running. When no service is running, the job with the fixed id
     * is cancelled and key_item_timer, the counter onCompletion checks, is reset to 0.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "========》onDestroy");
        if (!playbackPrefs.isBackgroundPlayEnabled()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (videoView != null) videoView.stopPlayback();
                        if (videoView != null) videoView.release(true);
                        if (videoView != null) PlaybackService.setMediaPlayer(null);
                        IjkMediaPlayer.native_profileEnd();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        unregisterReceiver(actionReceiver);

        if (!PlaybackService.serviceRunning.get()) {
            JobScheduler scheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            scheduler.cancel(22019);
            SharedPreferences preferences = getSharedPreferences("Pref", MODE_PRIVATE);
            preferences.edit().putInt("key_item_timer", 0).apply();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.e(TAG, "========》onRestart");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "========》onStart");
    }

    /**
     * Pauses only when wasPlayingInBackground is set and background play is disabled, then clears
     * that flag.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (wasPlayingInBackground && !playbackPrefs.isBackgroundPlayEnabled()) {
            wasPlayingInBackground = false;
            videoView.pause();
        }
        Log.e(TAG, "========》onStop");
    }

    public ActionReceiver actionReceiver;

    /**
     * The loading dialog shown here stays up until the prepared listener dismisses it. The views
     * must be found before the source branches touch the controller. The source must be resolved
     * before setEnablePreviousNextBtn reads fromThirdParty and before preparePlayer loads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_video_player);

        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, StyleRes.video_loading_dialog_style);
            loadingDialog.setContentView(LayoutRes.dialog_video_loading);
            TextView textView = (TextView) loadingDialog.findViewById(IdRes.tv_loading_des);
            textView.setText(StringIds.loading);
        }
        loadingDialog.show();
        videoView = findViewById(IdRes.video_view);

        Toolbar toolBar = findViewById(IdRes.toolBar);

        dimMask = findViewById(IdRes.dimMask);
        dimMaskBottom = findViewById(IdRes.dimMaskBottom);
        brightnessText = findViewById(IdRes.brightnessTv);
        subtitleText = findViewById(IdRes.subtitleTv);
        controller = findViewById(IdRes.videoController);
        silenceIcon = findViewById(IdRes.silenceIv);
        silenceIcon.setOnClickListener(this);

        nightModeIcon = findViewById(IdRes.nightModeIv);
        nightModeIcon.setOnClickListener(this);

        orientationIcon = findViewById(IdRes.orientationIv);
        orientationIcon.setOnClickListener(this);

        SharedPreferences pres = getSharedPreferences("Pref", MODE_PRIVATE);
        pres.edit().putBoolean("though_play", true).apply();

        Log.e(TAG, "========》onCreate");

        Intent intent = getIntent();

        fromNotification = intent.getBooleanExtra(getPackageName() + "isFromNotification", false);

        // When opened from the notification while the service still owns a player, that player's
        // position and playing state seed the start point.
        if (PlaybackService.mMediaPlayer != null && fromNotification) {
            seekPosition = (int) PlaybackService.mMediaPlayer.getCurrentPosition();
            controller.isPlaying = PlaybackService.mMediaPlayer.isPlaying();
            Log.e(TAG, "isPlay:" + controller.isPlaying);
        }

        // playbackPrefs must exist before onPause, onStop and onDestroy read
        // isBackgroundPlayEnabled. Registering as callback routes onPlayUrl, onNameChanged and
        // onPlayEnd to this activity.
        playbackPrefs = new PlaybackPrefs(this);
        PlayListPresenter.getInstance(this).callback = this;

        SharedPreferences sharedPreferences = getSharedPreferences("Pref", MODE_PRIVATE);
        // Brightness defaults to 0.2 and is applied only when it differs from that default, so a
        // stored 0.2 leaves the window on system brightness. Night mode forces 0.2 regardless. For
        // example, a stored 0.65 with night off sets the window override to 0.65.
        brightness = sharedPreferences.getFloat("brightness", 0.2f);
        isNightMode = sharedPreferences.getBoolean("night", false);

        // Icon level 0 means night mode and 1 normal, the same mapping that onClick and
        // onBrightnessGesture use.
        nightModeIcon.setImageLevel(isNightMode ? 0 : 1);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (isNightMode) {
            params.screenBrightness = 0.2f;
            getWindow().setAttributes(params);
        } else if (brightness != 0.2f) {
            params.screenBrightness = brightness;
            getWindow().setAttributes(params);
        }
        // The videoData extra exists only for launches through startVideoPlayer.
        boolean fromPlaylist = getIntent().hasExtra(getPackageName() + ".videoData");
        if (fromPlaylist) {
            this.fromThirdParty = false;
            PlayItem playItem = getIntent().getParcelableExtra(getPackageName() + ".videoData");
            albumPosition = getIntent().getIntExtra(getPackageName() + ".positionInAlbum", -1);
            videoPath = playItem.path;
            String videoTitle = playItem.name;
            setTitle(videoTitle != null ? videoTitle : " ");
            SharedPreferences p = getSharedPreferences("Pref", MODE_PRIVATE);
            long playingId = p.getLong("playing_video_id", -1);
            if (!fromNotification) {
                PlayListPresenter.getInstance(this).currentIndex = albumPosition;
                Log.e(TAG, "currentIndex:" + albumPosition);
                // Unless the launch came from the notification, a non-zero id that matches
                // playing_video_id, while the service still has a player, resumes from that
                // player's position. Otherwise a match with pause_video_id restores
                // pause_position. For example, id 42 with pause_video_id 42 and pause_position
                // 15000 gives 15000, which preparePlayer turns into a seek to 15100. Id 0 starts
                // from 0.
                if (playItem.id != 0) {
                    if (PlaybackService.mMediaPlayer != null
                            && PlayListPresenter.getInstance(this).currentItem != null
                            && playItem.id == playingId) {
                        seekPosition = (int) PlaybackService.mMediaPlayer.getCurrentPosition();
                    } else {
                        long id = playItem.id;
                        long pauseId = getSharedPreferences("Pref", MODE_PRIVATE).getLong("pause_video_id", -1l);
                        boolean sameItem = (id == pauseId);
                        // -1 is the missing-value default for both ids, so an absent stored id
                        // never counts as a match.
                        boolean valid = (id != -1l) && (pauseId != -1l);
                        if (sameItem && valid) {
                            // The stored long is narrowed to int; -1 means no position was saved.
                            int seekPos = (int) getSharedPreferences("Pref", MODE_PRIVATE).getLong("pause_position", -1l);
                            if (seekPos != -1) {
                                seekPosition = seekPos;
                            }
                        }
                    }
                } else {
                    seekPosition = 0;
                }
            }
            // The item becomes the presenter's current item, which preparePlayer reads for the
            // actual path, and it is recorded as playing.
            PlayListPresenter presenter = PlayListPresenter.getInstance(this);
            presenter.currentItem = playItem;
            PlaybackRecorder.recordPlaying(presenter.contextRef.get(), playItem);
        } else if (fromNotification) {
            videoPath = getIntent().getStringExtra(getPackageName() + ".videoPath");
            String name = getIntent().getStringExtra(getPackageName() + ".name");
            fromThirdParty = getIntent().getBooleanExtra(getPackageName() + ".third", false);
            setTitle(name != null ? name : " ");
        } else {
            // Otherwise the source comes from another app through ACTION_SEND or ACTION_VIEW; any
            // other action sets neither path nor URI here.
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(Intent.ACTION_SEND)) {
                    videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (videoUri != null) {
                        // For a media store URI, the title comes from the DISPLAY_NAME column and
                        // falls back to the URI path's last segment; no file path is derived in
                        // this branch.
                        if ("media".equals(videoUri.getAuthority())) {
                            String fileName;
                            try {
                                fileName = ContentColumns.getColumnValue(getContentResolver(), videoUri,
                                        MediaStore.MediaColumns.DISPLAY_NAME);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                fileName = getDisplayName(videoUri.getPath());
                            }
                            setTitle(fileName);
                        } else if (videoUri.getAuthority() != null && videoUri.getAuthority().endsWith(".fileprovider")) {
                            setTitle(getDisplayName(videoUri.getPath()));

                            videoPath = StoragePaths.getPathFromUri(this, videoUri);
                            if (videoPath == null) {
                                //content文件转换成路径
                                if (videoUri.toString().contains("file://")) {
                                    videoPath = videoUri.getPath();
                                } else if (videoUri.toString().contains("content://")) {
                                    videoPath = videoUri.getPath();
                                    if (videoPath != null) {
                                        videoPath = StoragePaths.getFileProviderPath(this, videoUri);
                                    }
                                }
                            }

                            if (new File(videoPath).exists()) {
                                this.fromThirdParty = true;
                            }
                        } else {
                            setTitle(getString(StringIds.app_name));
                        }
                    }
                } else if (action.equals(Intent.ACTION_VIEW)) {
                    Log.e(TAG, "intent:" + intent);

                    videoUri = intent.getData();
                    videoPath = intent.getDataString();
                    if (!new File(videoPath).exists() && videoUri != null) {
                        videoPath = videoUri.getPath();
                    }
                    if (!new File(videoPath).exists()) {
                        videoPath = StoragePaths.getPathFromUri(this, videoUri);
                        if (videoPath == null) {
                            if (videoUri.toString().contains("file://")) {
                                videoPath = videoUri.getPath();
                            } else if (videoUri.toString().contains("content://")) {
                                videoPath = videoUri.getPath();
                                if (videoPath != null) {
                                    videoPath = StoragePaths.getFileProviderPath(this, videoUri);
                                }
                            }
                        }
                    }
                    // Content URIs take their title from DISPLAY_NAME and other schemes from the
                    // path's last segment; a failed lookup falls back to the path.
                    if (videoUri != null) {
                        try {
                            String scheme = videoUri.getScheme();
                            if (scheme.startsWith("content")) {
                                String name = ContentColumns.getColumnValue(getContentResolver(), videoUri,
                                        MediaStore.MediaColumns.DISPLAY_NAME);
                                setTitle(name);
                            } else {
                                setTitle(getDisplayName(videoPath));
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            setTitle(getDisplayName(videoPath));
                        }
                    } else {
                        setTitle(getDisplayName(videoPath));
                    }

                    // Every view intent is marked third party, whichever way its path was found.
                    this.fromThirdParty = true;
                }
            }
        }

        // Clears any player reference the service holds, on a worker thread, after its position
        // and state were read above.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlaybackService.setMediaPlayer(null);
                Log.e(TAG, "player:release");
            }
        }).start();


        // The toolbar becomes the action bar, so its up button reaches onOptionsItemSelected,
        // which finishes the activity.
        Toolbar toolbar = findViewById(IdRes.toolBar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        controller.setSupportActionBar(actionBar);
        controller.bindView(silenceIcon);
        controller.bindView(nightModeIcon);
        controller.bindView(orientationIcon);
        controller.bindView(dimMask);
        controller.bindView(dimMaskBottom);
        // The full-screen button steps through IjkVideoView.allAspectRatios and wraps with a
        // modulo; with six entries, for example, index 5 becomes 6 and wraps to 0. The chosen
        // value goes to the render view if one exists, and a toast names it using the code mapping
        // below.
        controller.setmFullScreenListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IjkVideoView playerView = videoView;
                // step to the next entry of the view's aspect ratio list
                int index = ++playerView.aspectRatioIndex;
                int[] ratios = IjkVideoView.allAspectRatios;
                playerView.aspectRatioIndex = index % ratios.length;
                int newRatio = playerView.currentAspectRatio = ratios[playerView.aspectRatioIndex];
                AspectRatioRenderer renderView = playerView.renderView;
                if (renderView != null) {
                    renderView.setAspectRatio(newRatio);
                }
                int currentAspectRatio = playerView.currentAspectRatio;
                // 0 fit, 1 fill, 2 wrap content, 3 match, 4 16:9, 5 4:3
                Toast.makeText(VideoPlayerActivity.this, getString(
                        currentAspectRatio == 0 ?
                                StringIds.VideoView_ar_aspect_fit_parent :
                                currentAspectRatio == 1 ?
                                        StringIds.VideoView_ar_aspect_fill_parent :
                                        currentAspectRatio == 2 ?
                                                StringIds.VideoView_ar_aspect_wrap_content :
                                                currentAspectRatio == 3 ?
                                                        StringIds.VideoView_ar_match_parent :
                                                        currentAspectRatio == 4 ?
                                                                StringIds.VideoView_ar_16_9_fit_parent :
                                                                currentAspectRatio == 5 ?
                                                                        StringIds.VideoView_ar_4_3_fit_parent :
                                                                        StringIds.N_A
                ), Toast.LENGTH_SHORT).show();
            }
        });

        controller.setEnablePreviousNextBtn(fromThirdParty);
        // Next is ignored for third-party sources. A playing video is paused, with the controller
        // pinned, before the presenter switches. Loop mode 2 picks a random item, modes 0, 1, 3
        // and 4 go to the next item, and any other stored value does nothing.
        controller.setmNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fromThirdParty) return;
                if (videoView.isPlaying()) {
                    videoView.pause();
                    showControllerPermanently();
                }
                SharedPreferences sharedPreferences = getSharedPreferences("Pref", MODE_PRIVATE);
                int loopMode = sharedPreferences.getInt("key_loop_item", 0);
                switch (loopMode) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        PlayListPresenter.getInstance(VideoPlayerActivity.this).playNext(true);
                        break;

                    case 2:
                        PlayListPresenter.getInstance(VideoPlayerActivity.this).playRandom();
                        break;
                }
            }
        });

        // Handled the same way as next, but the sequential modes step to the previous item.
        controller.setmPreviousListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fromThirdParty) return;
                if (videoView.isPlaying()) {
                    videoView.pause();
                    showControllerPermanently();
                }
                SharedPreferences sharedPreferences = getSharedPreferences("Pref", MODE_PRIVATE);
                int loopMode = sharedPreferences.getInt("key_loop_item", 0);
                switch (loopMode) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        PlayListPresenter.getInstance(VideoPlayerActivity.this).playPrevious();
                        break;

                    case 2:
                        PlayListPresenter.getInstance(VideoPlayerActivity.this).playRandom();
                        break;
                }
            }
        });

        // While locked, rotation is pinned to the sensor variant of the current orientation. On
        // unlock it stays pinned if the user chose an orientation with the icon; otherwise free
        // sensor rotation returns.
        controller.setmOnLockButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controller.isLocked) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                } else {
                    if (userOrientationSet) {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        } else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            }
        });

        subtitleText.setVisibility(View.GONE);
        subtitleText.setText("");

        controller.setMediaPlayer(new VideoActivityWrapper(this));
        videoView.setMediaController(controller);

        // Dismisses the loading dialog, clears the resumeFromPause flag that onPause set, shows
        // the controller for 5000 and keeps the prepared player.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                Log.e(TAG, "setOnPreparedListener");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (resumeFromPause) {
                    resumeFromPause = false;
                }
                controller.show(5000);
                mediaPlayer = iMediaPlayer;
            }
        });

        // Third-party sources just pin the controller. Playlist items follow the stored loop mode.
        // Mode 0 records the end position, lets the screen sleep and pins the controller. Mode 1
        // calls playNext(false), 2 plays a random item, 3 replays the current item and 4 calls
        // playNext(true). When key_item_timer equals 5, the mode is forced to 0 and the timer
        // reset, so playback halts after this item.
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (fromThirdParty) {
                    showControllerPermanently();
                } else {
                    Log.e(TAG, "onCompletion");
                    SharedPreferences sharedPreferences = getSharedPreferences("Pref", MODE_PRIVATE);
                    int loopMode = sharedPreferences.getInt("key_loop_item", 0);

                    int itemTimer = sharedPreferences.getInt("key_item_timer", 0);
                    if (itemTimer == 5) {
                        loopMode = 0;
                        sharedPreferences.edit().putInt("key_item_timer", 0).apply();
                    }

                    switch (loopMode) {
                        case 0:
                            PlaybackRecorder.record(VideoPlayerActivity.this,
                                    PlayListPresenter.getInstance(VideoPlayerActivity.this).currentItem,
                                    videoView.getCurrentPosition());
                            controller.setKeepScreenOn(false);
                            showControllerPermanently();

                            break;

                        case 1:
                            PlayListPresenter.getInstance(VideoPlayerActivity.this).playNext(false);
                            break;
                        case 2:
                            PlayListPresenter.getInstance(VideoPlayerActivity.this).playRandom();
                            break;
                        case 3:
                            PlayListPresenter.getInstance(VideoPlayerActivity.this).play(PlayListPresenter.getInstance(VideoPlayerActivity.this).currentItem);
                            break;
                        case 4:
                            PlayListPresenter.getInstance(VideoPlayerActivity.this).playNext(true);
                            break;
                    }
                }
            }
        });

        // Gestures are routed to this activity before the source is loaded, and the receiver
        // registered below is unregistered in onDestroy.
        videoView.setOnGestureMoveListener(this);
        preparePlayer();

        //注册广播，监听屏幕状态
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(getPackageName() + ".PAUSE");
        actionReceiver = new ActionReceiver();
        registerReceiver(actionReceiver, filter);

        // The guide shows only while the "gesture" flag is at its default true. The flag is
        // cleared before showing, and tapping the layout dismisses the dialog.
        SharedPreferences sp = getSharedPreferences("Pref", MODE_PRIVATE);
        boolean gesture = sp.getBoolean("gesture", true);
        if (gesture) {
            sp.edit().putBoolean("gesture", false).apply();
            View view = View.inflate(this, LayoutRes.dialog_gesture_guide_layout, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleRes.MyGuideDlg);
            builder.setView(view);
            final AlertDialog guideDialog = builder.create();

            guideDialog.show();

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideDialog.dismiss();
                }
            });
        }
    }

    /**
     * Marks the controller as not playing and passes the largest int as display time. Used
     * wherever playback halts: the pause broadcast, completion, next and previous, and onPlayEnd.
     */
    public final void showControllerPermanently() {
        if (controller != null) {
            controller.isPlaying = false;
            controller.show(Integer.MAX_VALUE);
        }
    }

    /**
     * For playlist sources the path comes from the presenter's current item and replaces whatever
     * onCreate set. A path wins over a URI; with neither, the activity shows an error and
     * finishes. After a pause, a playing view is paused and its position taken, then it seeks to
     * seekPosition. On first start a non-zero position moves 100 ms ahead and is stored, so 15000
     * seeks to 15100. Either way the controller's playing flag decides between pause and start
     * with render type 2.
     */
    public final void preparePlayer() {
        if (!fromThirdParty) {
            PlayItem playingItem = PlayListPresenter.getInstance(this).currentItem;
            videoPath = playingItem != null ? playingItem.path : null;
        }
        if (videoPath != null) {
            videoView.setVideoPath(videoPath);
        } else if (videoUri != null) {
            videoView.setVideoURI(videoUri);
        } else {
            //播放地址为空，直接弹出提示
            Log.e(TAG, "Null Data Source\n");
            Toast.makeText(VideoPlayerActivity.this, StringIds.parse_file_path_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Log.e(TAG, "player:preparePlayer");
        if (resumeFromPause) {
            if (videoView.isPlaying()) {
                videoView.pause();
                seekPosition = videoView.getCurrentPosition();
            }
            Log.e(TAG, "preparePlayer currentPosition: " + seekPosition);
            videoView.seekTo(seekPosition);
            if (!controller.isPlaying) {
                videoView.pause();
            } else {
                videoView.start();
                videoView.setRender(2);
            }
        } else {
            if (seekPosition != 0) {
                videoView.seekTo(seekPosition += 100);
            }
            if (!controller.isPlaying) {
                videoView.pause();
            } else {
                videoView.start();
                videoView.setRender(2);
            }
        }
        Log.e(TAG, "isPlay" + controller.isPlaying);
    }

    /**
     * resumeFromPause is set by onPause and cleared by the prepared listener, and tells onResume
     * and preparePlayer that this is a return. focusListener keeps the listener from
     * requestAudioFocus, so onPause abandons that same one.
     */
    public boolean resumeFromPause;
    public AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * Saves the current position only when it is positive, so a player that has not started keeps
     * the pending one, and records progress for playlist items. If background play is disabled or
     * the source is third party, playback pauses and audio focus is abandoned. 500 ms later a
     * muted stream is unmuted, with pausedByScreenOff set so onResume mutes it again. Otherwise
     * the player goes to PlaybackService.
     */
    @Override
    public void onPause() {
        super.onPause();
        synchronized (pauseLock) {
            Log.e(TAG, "========》onPause");
            resumeFromPause = true;
            int currentPosition = videoView.getCurrentPosition();
            if (currentPosition > 0) {
                seekPosition = currentPosition;
            }
            if (!fromThirdParty) {
                PlaybackRecorder.record(this,
                        PlayListPresenter.getInstance(this).currentItem,
                        currentPosition);
            }
            Log.e(TAG, "onPause currentPosition: " + seekPosition);

            boolean backgroundPlayDisabled = !playbackPrefs.isBackgroundPlayEnabled();

            if (wasPlayingInBackground && backgroundPlayDisabled || backgroundPlayDisabled || fromThirdParty) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
                videoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isMuted) {
                            pausedByScreenOff = true;
                            toggleMute();
                        }
                    }
                }, 500);
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                // Focus is given back through the listener it was requested with.
                audioManager.abandonAudioFocus(focusListener);
            } else {
                startPlaybackService();
            }
        }
    }

    /**
     * Stops the background service and sets the mute state from a volume of 0 or, from Android M,
     * the stream mute flag. It then requests transient audio focus. Only after a pause is the
     * player prepared again, and then the mute that onPause lifted is restored.
     */
    @Override
    public void onResume() {
        super.onResume();
        synchronized (pauseLock) {
            Log.e(TAG, "========》onResume");
            PlaybackService.stop(this);
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            isMuted = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isMuted = isMuted || audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
            }
            silenceIcon.setImageLevel(isMuted ? 1 : 0);

            audioManager.requestAudioFocus(focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Log.e(TAG, "focusChange: " + focusChange);
                }
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (resumeFromPause) {

                if (fromNotification) {
                    fromNotification = false;
                }

                preparePlayer();

                if (pausedByScreenOff) {
                    toggleMute();
                }
            }
        }
    }

    /**
     * Flips the field, the icon level (1 muted, 0 sound) and the system stream mute together, so
     * all three stay in step.
     */
    public final void toggleMute() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        isMuted = !isMuted;
        silenceIcon.setImageLevel(isMuted ? 1 : 0);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, isMuted);
    }

    /**
     * gestureSeekBase is the position in ms accumulated during a seek gesture, where 0 means not
     * yet captured. The constants below are the values of gestureState.
     */
    public int gestureSeekBase;
    public AudioManager audioManager;
    private static final int IDLE = 0;
    private static final int BRIGHTNESS = 1;
    private static final int VOLUME_TOUCH = 2;
    private static final int VIDEO_SEEK = 3;

    /**
     * A non-IDLE value locks out the other gesture kinds until onGestureEnd resets it.
     */
    public final AtomicInteger gestureState = new AtomicInteger(0);

    /**
     * The first call claims VIDEO_SEEK, captures the current position and pauses playback. Each
     * call moves the position by a step taken from the speed: above 300 gives 4000 ms, 200 to 300
     * gives 3000, 100 up to 200 gives 2000 and anything lower 1000. Moves left clamp at 0 and
     * moves right at the duration. For example, at 10000 ms a left move at speed 250 lands on
     * 7000.
     */
    @Override
    public void onSeekGesture(boolean left, float factor) {
        Log.e(TAG, "isLeft:" + left + " xVelocity:" + factor);
        if (!controller.isShowing) {
            controller.show(Integer.MAX_VALUE);
        }

        if (gestureState.get() > 0 && gestureState.get() != VIDEO_SEEK) {
            return;
        }
        if (gestureState.get() == IDLE) {
            gestureState.set(VIDEO_SEEK);
        }

        boolean playing = videoView.isPlaying();
        if (playing) {
            videoView.pause();
        }

        int duration = videoView.getDuration();

        // Zero doubles as "not captured", so a seek clamped to 0 re-reads the player position on
        // the next move.
        if (gestureSeekBase == 0) {
            gestureSeekBase = videoView.getCurrentPosition();
        }

        if (left) {
            float xVelocity = Math.abs(factor);
            if (xVelocity > 300f) {
                gestureSeekBase -= 4000;
            } else if (xVelocity >= 200 && xVelocity <= 300f) {
                gestureSeekBase -= 3000;
            } else if (xVelocity >= 100 && xVelocity < 200) {
                gestureSeekBase -= 2000;
            } else {
                gestureSeekBase -= 1000;
            }

            if (gestureSeekBase < 0) {
                gestureSeekBase = 0;
            }
        } else {
            float xVelocity = Math.abs(factor);
            if (xVelocity > 300f) {
                gestureSeekBase += 4000;
            } else if (xVelocity >= 200 && xVelocity <= 300f) {
                gestureSeekBase += 3000;
            } else if (xVelocity >= 100 && xVelocity < 200) {
                gestureSeekBase += 2000;
            } else {
                gestureSeekBase += 1000;
            }

            if (gestureSeekBase > duration) {
                gestureSeekBase = duration;
            }
        }

        seekPosition = gestureSeekBase;

        // On the UI thread the view seeks, and the time label and slider update. The slider value
        // is the position in thousandths of the duration: 7000 of 70000 gives 100, and a zero
        // duration gives 0. The fields are read when the runnable runs, not when it is posted.
        controller.post(new Runnable() {
            @Override
            public void run() {
                try {
                    videoView.seekTo(seekPosition);
                    controller.currentTimeText.setText(controller.formatTime(seekPosition));

                    int sliderPosition = duration != 0 ? (int) ((gestureSeekBase * 1000L) / duration) : 0;
                    controller.seekBar.setProgress(sliderPosition);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Claims VOLUME_TOUCH unless another kind holds the state, and fetches the AudioManager on
     * first use. Any mute is lifted first so the change is audible. The music stream then moves up
     * or down one step with the system volume UI shown.
     */
    @Override
    public void onVolumeGesture(boolean increase) {
        if (gestureState.get() > 0 && gestureState.get() != VOLUME_TOUCH) {
            return;
        }
        if (gestureState.get() == IDLE) {
            gestureState.set(VOLUME_TOUCH);
        }

        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return;
            }
        }

        if (isMuted) {
            isMuted = false;
            silenceIcon.setImageLevel(0);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }

        if (increase) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }

    }

    /**
     * The hint shows the window's current level before the state check, so it appears even when
     * another gesture owns the state. Each accepted move turns night mode off and moves brightness
     * by 0.05, clamped to 0..1. The shown percentage is truncated toward zero, and onGestureEnd
     * persists the value.
     */
    @Override
    public void onBrightnessGesture(boolean increase) {
        WindowManager.LayoutParams params = getWindow().getAttributes();

        if (brightnessText.getVisibility() == View.INVISIBLE) {
            int percent = (int) (params.screenBrightness * 100);
            brightnessText.setText(getString(StringIds.brightness_hint) + percent + "%");
            brightnessText.setVisibility(View.VISIBLE);
        }

        if (gestureState.get() > 0 && gestureState.get() != BRIGHTNESS) {
            return;
        }
        if (gestureState.get() == IDLE) {
            gestureState.set(BRIGHTNESS);
        }

        if (isNightMode) {
            isNightMode = false;
            nightModeIcon.setImageLevel(1);
        }

        if (increase) {
            brightness += 0.05f;
            if (brightness > 1) {
                brightness = 1;
            }
        } else {
            brightness -= 0.05f;
            if (brightness < 0) {
                brightness = 0;
            }
        }

        params.screenBrightness = brightness;
        getWindow().setAttributes(params);

        int percent = (int) (brightness * 100);
        brightnessText.setText(getString(StringIds.brightness_hint) + percent + "%");
    }

    /**
     * Mute toggles the stream and confirms with a toast. Night mode resets brightness to 0.2 and
     * sets the window to 0.2, or to -1, the platform value for no override. Only turning night on
     * stores the brightness, while the flag is stored either way. The orientation icon records the
     * user's choice and flips between sensor landscape and sensor portrait from the current
     * configuration.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.silenceIv) {
            toggleMute();
            Toast.makeText(this, isMuted ? StringIds.sound_off : StringIds.sound_on, Toast.LENGTH_SHORT).show();
        } else if (id == IdRes.nightModeIv) {
            isNightMode = !isNightMode;
            nightModeIcon.setImageLevel(isNightMode ? 0 : 1);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            brightness = 0.2f;
            params.screenBrightness = isNightMode ? 0.2f : -1;
            getWindow().setAttributes(params);
            SharedPreferences preferences = getSharedPreferences("Pref", MODE_PRIVATE);
            if (isNightMode) {
                preferences.edit().putFloat("brightness", params.screenBrightness).apply();
            }
            preferences.edit().putBoolean("night", isNightMode).apply();
            Toast.makeText(this, isNightMode ? StringIds.night_mode : StringIds.normal_mode, Toast.LENGTH_SHORT).show();
        } else if (id == IdRes.orientationIv) {
            userOrientationSet = true;

            int requestedOrientation;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // To landscape
                isLandscape = true;
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            } else {
                // To portrait
                isLandscape = false;
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            }
            setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * An empty or null path gives the app name. Otherwise the part after the last separator is
     * URL-decoded as UTF-8: /sdcard/My%20Clip.mp4 gives My Clip.mp4, and a plus sign also becomes
     * a space. If decoding throws, the undecoded segment is kept.
     */
    public final String getDisplayName(String path) {
        String fileName = "";
        if (TextUtils.isEmpty(path)) {
            fileName = getString(StringIds.app_name);
        } else {
            try {
                int index = path.lastIndexOf(File.separator);
                if (index != -1) {
                    fileName = path.substring(index + 1);
                } else {
                    fileName = path;
                }
                fileName = URLDecoder.decode(fileName, "utf-8");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return fileName;

    }

    /**
     * The presenter calls this to switch items, and it is ignored for third-party sources. The old
     * video is paused, then the new path is loaded and started on the view's thread while holding
     * pauseLock. The controller is marked playing and pinned.
     */
    @Override
    public void onPlayUrl(final String url) {
        if (fromThirdParty) return;
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        videoView.invalidate();
        videoPath = url;
        try {
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (pauseLock) {
                        videoView.setVideoPath(url);
                        videoView.start();
                        videoView.setRender(2);
                        controller.isPlaying = true;
                        controller.show(Integer.MAX_VALUE);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNameChanged(String name) {
        setTitle(name);
    }

    @Override
    public void onPlayEnd() {
        showControllerPermanently();
    }
}
