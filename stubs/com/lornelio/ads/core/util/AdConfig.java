/*
 * Stand-in for the ad SDK's settings (the SDK itself is not available); EnjoyAds fills them.
 */
package com.lornelio.ads.core.util;

import android.content.Context;

public final class AdConfig {
    public static Context context;
    public static String appId = "";
    public static String language = "";

    private AdConfig() {
    }
}
