package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lornelio.ads.AdError;
import com.lornelio.ads.IAdListener;
import com.lornelio.ads.NativeAd;
import com.obsavel.allrounddownload.activity.SplashActivity;

import app.analytics.AnalyticsHelper;
import h.c.a.i;
import h.d.c.j_2;

import java.util.List;

import k.b.k.r;

public final class SplashAdListener implements IAdListener {

    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdError(AdError ade) {
    }

    /**
     * Only the first ad is used. An empty list does nothing.
     */
    @Override
    public void onAdLoadSuccess(List<NativeAd> ads) {
        if (ads.size() > 0) {
            AnalyticsHelper.getInstance(this.activity).logEvent("ENJOYADS_SPLASH_SCREEN_LOAD_SUCCESS",
                    "闪屏广告加载成功");
            NativeAd nativeAd = ads.get(0);
            // Listeners are cleared before the ad is turned into a string, so they are not stored
            // with it.
            nativeAd.setiAdListener(null);
            nativeAd.setiNativeAdListener(null);
            j_2 gson = new j_2();
            String nativeAdJson = gson.a(nativeAd);
            Context context = this.activity;
            // The ad string is saved under native_ad in the all_download_info preferences.
            if (context != null) {
                context.getSharedPreferences("all_download_info", 0).edit()
                        .putString("native_ad", nativeAdJson).apply();
            }

            SplashActivity splashActivity = this.activity;
            r.a((Object) splashActivity, "You cannot start a load on a not yet attached View " +
                    "or a Fragment where getActivity() returns null (which usually occurs " +
                    "when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            // Starts loading the ad's screen image. Nothing here displays it.
            i<Drawable> builder = h.c.a.b.a(splashActivity).g.a(splashActivity)
                    .a(nativeAd.getScreenUrl());
            // Integer.MIN_VALUE is passed for both sizes of the target.
            h.c.a.r.e target = new h.c.a.r.e<>(Integer.MIN_VALUE, Integer.MIN_VALUE);
            builder.a(target, target, builder, h.c.a.t.e.b);
        }
    }

    @Override
    public void onAdShowed() {

    }
}
