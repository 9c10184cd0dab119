/*
 * Stand-in for the ad SDK's entry point (the SDK itself is not available): it sets up AdConfig
 * from the request's context and hands the request to the project's AdLoader.
 */
package com.lornelio.ads;

import com.lornelio.ads.core.util.AdConfig;
import com.lornelio.ads.loader.AdLoader;

import java.util.Locale;

public final class EnjoyAds {
    private EnjoyAds() {
    }

    public static void loadAds(EAdBuilder builder) {
        if (AdConfig.context == null) {
            AdConfig.context = builder.getmContext().getApplicationContext();
            AdConfig.appId = AdConfig.context.getPackageName();
            AdConfig.language = Locale.getDefault().getLanguage();
        }
        AdLoader.loadAds(AdConfig.appId, builder);
    }
}
