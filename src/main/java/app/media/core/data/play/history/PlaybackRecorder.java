/*
 * Writes playback markers into the private "Pref" SharedPreferences. record stores a paused item's
 * id and position together; recordPlaying stores the playing item's id. A null context or item
 * makes either call do nothing.
 */
package app.media.core.data.play.history;

import android.content.Context;

import app.player.model.PlayItem;

/**
 * Remembers, in the "Pref" preferences, which video plays and where a video was paused.
 */
public final class PlaybackRecorder {
    private PlaybackRecorder() {
    }

    /** The item was paused at position. */
    public static void record(Context context, PlayItem item, long position) {
        if (context == null || item == null) {
            return;
        }
        context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit()
                .putLong("pause_video_id", item.id).putLong("pause_position", position).apply();
    }

    /** The item is the one playing now. */
    public static void recordPlaying(Context context, PlayItem item) {
        if (context == null || item == null) {
            return;
        }
        context.getSharedPreferences("Pref", Context.MODE_PRIVATE).edit()
                .putLong("playing_video_id", item.id).apply();
    }
}
