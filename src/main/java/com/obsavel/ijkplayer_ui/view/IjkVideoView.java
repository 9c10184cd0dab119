/*
 * Wraps an IjkMediaPlayer and an AspectRatioRenderer: setRender adds the surface, setVideoPath
 * opens a new player and prepares it asynchronously, and the surface callbacks attach or detach
 * the display as the surface comes and goes. Until preparation finishes, start, pause and seekTo
 * only record intent in startWhenPrepared and seekWhenPrepared, which the prepared listener
 * applies. A GestureDetector classifies each touch as a tap, a horizontal seek or a vertical
 * volume or brightness drag and reports it to the gesture listener, which makes the actual change.
 */
package com.obsavel.ijkplayer_ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.obsavel.ijkplayer_ui.VideoController;

import app.player.StringIds;
import app.video.player.render.AspectRatioRenderer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one video on a render surface and turns touches into gestures: a horizontal drag seeks,
 * a vertical drag changes the volume (right half) or the brightness (left half), a tap shows or
 * hides the controller. Commands given before the player is prepared apply once it is.
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback {
    /**
     * Receives the raw gesture decisions; the view itself changes neither position, volume nor
     * brightness.
     */
    public interface OnGestureMoveListener {
        void onGestureEnd();

        void onIdleTap();

        void onSeekGesture(boolean left, float factor);

        void onVolumeGesture(boolean increase);

        void onBrightnessGesture(boolean increase);
    }

    /**
     * The six modes AspectRatioRenderer understands, in order.
     */
    public static final int[] allAspectRatios = {0, 1, 2, 3, 4, 5};
    public int aspectRatioIndex;
    public int currentAspectRatio = allAspectRatios[0];
    public AspectRatioRenderer renderView;
    public IMediaPlayer mediaPlayer;

    private String path;
    /**
     * True only between the prepared callback and the next release; it guards every call into the
     * player.
     */
    private boolean prepared;
    /**
     * Survives a new setVideoPath, so a video opened while playing starts on its own once
     * prepared; only pause and release(true) clear it.
     */
    private boolean startWhenPrepared;
    /**
     * -1 means no pending seek.
     */
    private int seekWhenPrepared = -1;
    private SurfaceHolder surfaceHolder;
    private VideoController controller;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private OnGestureMoveListener gestureListener;
    private final GestureDetector gestureDetector;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Fixed at the first scroll of each touch (1 horizontal, 2 vertical) and reset to 0 in
            // onDown, so a drag cannot switch from seeking to volume midway.
            private int direction;

            @Override
            public boolean onDown(MotionEvent e) {
                direction = 0;
                // Returning true from onDown is what lets the detector deliver the later scroll
                // and tap events for this touch.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (controller != null) {
                    if (controller.isShowing) {
                        controller.hide();
                    } else {
                        controller.show(5000);
                    }
                }
                if (gestureListener != null) {
                    gestureListener.onIdleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                if (gestureListener == null || down == null) {
                    return false;
                }
                if (direction == 0) {
                    direction = Math.abs(distanceX) >= Math.abs(distanceY) ? 1 : 2;
                }
                if (direction == 1) {
                    // distanceX is the previous x minus the current one, so positive means the
                    // finger moved left; factor is ten times the pixels moved since the last
                    // event, so 12 px gives 120.
                    gestureListener.onSeekGesture(distanceX > 0, Math.abs(distanceX) * 10);
                } else if (down.getX() > getWidth() / 2f) {
                    gestureListener.onVolumeGesture(distanceY > 0);
                } else {
                    gestureListener.onBrightnessGesture(distanceY > 0);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Reported on every lift or cancel, whatever the detector decided, so the listener can
        // finish what the drag began.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gestureListener != null) {
            gestureListener.onGestureEnd();
        }
        return handled || super.onTouchEvent(event);
    }

    public void setRender(int render) {
        // Only the first call creates a surface; later calls do nothing.
        if (renderView != null) {
            return;
        }
        renderView = new AspectRatioRenderer(getContext());
        renderView.setAspectRatio(currentAspectRatio);
        // When the player was prepared before the surface existed, its size is applied here, since
        // the prepared callback found no renderer.
        if (prepared) {
            renderView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
        renderView.getHolder().addCallback(this);
        // Index 0 puts the surface beneath any child added later, such as a controller overlay.
        addView(renderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoURI(Uri uri) {
        setVideoPath(uri.toString());
    }

    public void setVideoPath(String path) {
        this.path = path;
        // Clears a pending seek from the previous video so it does not carry over.
        seekWhenPrepared = -1;
        openVideo();
    }

    private void openVideo() {
        // Only one player exists at a time: the old one is released before the new one is made.
        releasePlayer();
        prepared = false;
        final IjkMediaPlayer player = new IjkMediaPlayer();
        mediaPlayer = player;
        // Order matters: the size is set first, then the listener runs, then any pending seek,
        // then the pending start, so playback begins at the requested position.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (renderView != null) {
                renderView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (seekWhenPrepared >= 0) {
                mp.seekTo(seekWhenPrepared);
                seekWhenPrepared = -1;
            }
            if (startWhenPrepared) {
                mp.start();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            showError(what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
                    ? StringIds.VideoView_error_text_invalid_progressive_playback : StringIds.VideoView_error_text_unknown);
            // Returning true marks the error handled; the dialog's button then reports completion.
            return true;
        });
        try {
            // Without a surface yet, surfaceCreated attaches the display later.
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            showError(StringIds.VideoView_error_text_unknown);
        }
    }

    /** Tells of an open or playback error; its button ends the play as a finished video does. */
    private void showError(int message) {
        new AlertDialog.Builder(getContext())
                .setMessage(message)
                .setPositiveButton(StringIds.VideoView_error_button, (dialog, which) -> {
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mediaPlayer);
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void start() {
        startWhenPrepared = true;
        if (prepared && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared && mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // Before preparation this reports the pending seek, so a resume position shows at once, or
        // 0 when there is none.
        return prepared && mediaPlayer != null ? (int) mediaPlayer.getCurrentPosition() : Math.max(seekWhenPrepared, 0);
    }

    public int getDuration() {
        return prepared && mediaPlayer != null ? (int) mediaPlayer.getDuration() : 0;
    }

    public void seekTo(int position) {
        if (prepared && mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        } else {
            // Stored and applied by the prepared listener; a later call replaces an earlier one.
            seekWhenPrepared = position;
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        releasePlayer();
    }

    /** Releases the player; clearTarget also forgets the video and a pending start. */
    public void release(boolean clearTarget) {
        releasePlayer();
        // Without clearTarget a pending start stays set, so a later setVideoPath still starts
        // playback once prepared.
        if (clearTarget) {
            path = null;
            startWhenPrepared = false;
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void setMediaController(VideoController controller) {
        this.controller = controller;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnGestureMoveListener(OnGestureMoveListener listener) {
        gestureListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that a player created later can be given the display in openVideo.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is detached so it does not draw into a surface that no longer exists.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
