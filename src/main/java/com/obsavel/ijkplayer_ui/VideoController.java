/*
 * Builds its own layout in code: a top row of current time, seek bar and duration, and a row of
 * five equal-width buttons. show() sets visibility from the lock state, starts a 500 ms progress
 * loop and schedules hide(), and hide() stops the loop unless the seek bar is being dragged. The
 * seek bar's 0..1000 scale maps onto the duration reported by the bound VideoActivityWrapper,
 * which it both reads and seeks through. The action bar and bound views follow the controls'
 * visibility.
 */
package com.obsavel.ijkplayer_ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.player.StringIds;
import app.player.VideoActivityWrapper;

/**
 * The player's controls: previous, play/pause, next, the current time, a seek bar in thousandths
 * of the duration, the total time, the aspect-ratio ("full screen") and lock buttons. Shown for a
 * while and hidden again together with the action bar and the bound views; while locked only the
 * lock button shows.
 */
public class VideoController extends LinearLayout {
    /**
     * Updated by the play button only; the button's label follows the player itself.
     */
    public boolean isPlaying = true;
    public boolean isLocked;
    public boolean isShowing;
    public final TextView currentTimeText;
    public final SeekBar seekBar;

    private final LinearLayout seekRow;
    private final TextView durationText;
    private final Button playButton;
    private final Button previousButton;
    private final Button nextButton;
    private final Button fullScreenButton;
    private final Button lockButton;
    private final List<View> boundViews = new ArrayList<>();
    private ActionBar actionBar;
    private VideoActivityWrapper player;
    private OnClickListener lockListener;
    /**
     * True while the user holds the seek bar thumb, which stops updateProgress from overwriting
     * the drag and hide() from closing the controls.
     */
    private boolean dragging;
    /**
     * Remembered so that show() keeps previous and next hidden after
     * setEnablePreviousNextBtn(true).
     */
    private boolean previousNextEnabled = true;

    private final Runnable hideTask = this::hide;
    /**
     * Refreshes the time and seek bar, then reposts itself every 500 ms for as long as the
     * controls are showing; hide() removes it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isShowing) {
                postDelayed(this, 500);
            }
        }
    };

    public VideoController(Context context) {
        this(context, null);
    }

    public VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0x99000000);
        LinearLayout bar = seekRow = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        currentTimeText = text(context);
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        durationText = text(context);
        bar.addView(currentTimeText);
        bar.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(durationText);
        addView(bar);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        previousButton = button(buttons, context.getString(StringIds.previous));
        playButton = button(buttons, context.getString(StringIds.pause));
        nextButton = button(buttons, context.getString(StringIds.next));
        fullScreenButton = button(buttons, context.getString(StringIds.VideoView_ar_aspect_fit_parent));
        lockButton = button(buttons, context.getString(StringIds.lock_screen_btn));
        addView(buttons);

        // Does nothing until setMediaPlayer is called; it toggles playback and restarts the 5 s
        // hide countdown.
        playButton.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
                isPlaying = false;
            } else {
                player.start();
                isPlaying = true;
            }
            updatePlayButton();
            show(5000);
        });
        // Flips the lock state and then calls show, which hides everything but the lock button
        // while locked.
        lockButton.setOnClickListener(v -> {
            isLocked = !isLocked;
            lockButton.setText(getContext().getString(isLocked ? StringIds.unlocked_screen_btn : StringIds.lock_screen_btn));
            if (lockListener != null) {
                lockListener.onClick(v);
            }
            show(5000);
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    // Multiplying as long keeps durations over about 35 minutes from overflowing
                    // int: 250 of 1000 on a 200000 ms video seeks to 50000 ms.
                    int position = (int) ((long) player.getDuration() * progress / 1000);
                    player.seekTo(position);
                    currentTimeText.setText(formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                // Integer.MAX_VALUE schedules no hide, so the controls stay while dragging;
                // releasing the thumb restores the 5 s timeout.
                show(Integer.MAX_VALUE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                show(5000);
            }
        });
        setVisibility(GONE);
    }

    private static TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 0, 16, 0);
        view.setText("00:00");
        return view;
    }

    private static Button button(LinearLayout parent, String label) {
        Button button = new Button(parent.getContext());
        button.setText(label);
        // Side padding is removed so each label fits in a fifth of the row.
        button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
        button.setTextSize(12);
        // The row's buttons share its width, so all of them show in a narrow portrait window.
        parent.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** ms as m:ss, or h:mm:ss from an hour on. */
    public String formatTime(long ms) {
        // 3725000 ms gives 1:02:05 and 65000 ms gives 01:05; below an hour the minutes keep two
        // digits, and any remainder of a second is dropped.
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Shows the controls; they hide again after timeout ms. */
    public void show(int timeout) {
        isShowing = true;
        setVisibility(VISIBLE);
        // While locked the seek row, play, full-screen, previous and next are all gone, leaving
        // only the lock button, and the bars are hidden as well.
        int unlocked = isLocked ? GONE : VISIBLE;
        seekRow.setVisibility(unlocked);
        playButton.setVisibility(unlocked);
        fullScreenButton.setVisibility(unlocked);
        previousButton.setVisibility(previousNextEnabled ? unlocked : GONE);
        nextButton.setVisibility(previousNextEnabled ? unlocked : GONE);
        setBarsVisible(!isLocked);
        updatePlayButton();
        // Removing before posting keeps a single progress loop when show is called again while
        // already showing.
        removeCallbacks(progressTask);
        post(progressTask);
        // Each call restarts the countdown, so the controls hide timeout ms after the last show.
        removeCallbacks(hideTask);
        if (timeout != Integer.MAX_VALUE) {
            postDelayed(hideTask, timeout);
        }
    }

    public void hide() {
        // A hide task that fires during a drag has no effect, and onStopTrackingTouch then
        // schedules a new one.
        if (dragging) {
            return;
        }
        isShowing = false;
        setVisibility(GONE);
        setBarsVisible(false);
        removeCallbacks(progressTask);
    }

    private void setBarsVisible(boolean visible) {
        if (actionBar != null) {
            if (visible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
        for (View view : boundViews) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void updatePlayButton() {
        // Reads the player's state rather than isPlaying, so the label stays right after playback
        // changes elsewhere.
        boolean playing = player != null && player.isPlaying();
        playButton.setText(getContext().getString(playing ? StringIds.pause : StringIds.play));
    }

    private void updateProgress() {
        // Skipped while dragging so the thumb is not pulled back under the finger.
        if (player == null || dragging) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        currentTimeText.setText(formatTime(position));
        durationText.setText(formatTime(duration));
        // 30000 ms of 120000 ms sets progress 250; an unknown duration of 0 sets 0 instead of
        // dividing by zero.
        seekBar.setProgress(duration > 0 ? (int) ((long) position * 1000 / duration) : 0);
        updatePlayButton();
    }

    public void setSupportActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** A view shown and hidden together with the controls. */
    public void bindView(View view) {
        boundViews.add(view);
    }

    public void setMediaPlayer(VideoActivityWrapper player) {
        this.player = player;
    }

    /**
     * The full-screen button only forwards clicks; the listener decides what to change.
     */
    public void setmFullScreenListener(OnClickListener listener) {
        fullScreenButton.setOnClickListener(listener);
    }

    public void setmNextListener(OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    public void setmPreviousListener(OnClickListener listener) {
        previousButton.setOnClickListener(listener);
    }

    public void setmOnLockButtonListener(OnClickListener listener) {
        // Kept rather than set on the button, since the button's own listener first flips the lock
        // and then calls this one.
        lockListener = listener;
    }

    /** Another app's video has no list to step through: previous and next are hidden then. */
    public void setEnablePreviousNextBtn(boolean fromThirdParty) {
        // Visibility changes at once as well, so the buttons update without waiting for the next
        // show().
        previousNextEnabled = !fromThirdParty;
        previousButton.setVisibility(fromThirdParty ? GONE : VISIBLE);
        nextButton.setVisibility(fromThirdParty ? GONE : VISIBLE);
    }
}
