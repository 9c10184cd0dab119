/*
 * Stand-in for the ad SDK's store of the next start id per placement (the SDK itself is not
 * available), in the app's preferences.
 */
package com.lornelio.ads.core.log;

import android.content.Context;

public final class StartIdStore {
    private static final String PREFS = "enjoy_ads";

    private StartIdStore() {
    }

    public static int getStartId(Context context, String placementId) {
        return context == null ? 0 : context.getSharedPreferences(PREFS, 0).getInt(placementId, 0);
    }

    public static void saveStartId(Context context, String placementId, int startId) {
        if (context != null) {
            context.getSharedPreferences(PREFS, 0).edit().putInt(placementId, startId).apply();
        }
    }
}
