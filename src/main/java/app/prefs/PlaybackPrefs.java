/*
 * Reads player settings from the default SharedPreferences file, whose name is the package name
 * plus "_preferences". Keys come from string resources.
 */
package app.prefs;

import android.content.Context;

import app.player.StringIds;

/**
 * The player's settings, in the app's default preferences.
 */
public class PlaybackPrefs {
    private final Context context;

    public PlaybackPrefs(Context context) {
        // Only the application context is kept, so holding this object keeps no Activity alive.
        this.context = context.getApplicationContext();
    }

    /** Whether playback goes on in the background when the player is left; on unless turned off. */
    public boolean isBackgroundPlayEnabled() {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getBoolean(context.getString(StringIds.pref_key_enable_background_play), true);
    }
}
