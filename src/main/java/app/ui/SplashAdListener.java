/*
 * Handles a successful splash ad load. It logs the success, saves the first ad as JSON in the
 * all_download_info preferences under native_ad, and starts loading the ad's screen image through
 * Glide. Clicks, errors and showings are ignored by this listener.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lornelio.ads.AdError;
import com.lornelio.ads.IAdListener;
import com.lornelio.ads.NativeAd;
import com.obsavel.allrounddownload.activity.SplashActivity;

import app.analytics.AnalyticsHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;

import java.util.List;


public final class SplashAdListener implements IAdListener {

    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdError(AdError error) {
    }

    @Override
    public void onAdLoadSuccess(List<NativeAd> ads) {
        // An empty list does nothing at all, and with several ads only the first is used.
        if (ads.size() > 0) {
            AnalyticsHelper.getInstance(this.activity).logEvent("ENJOYADS_SPLASH_SCREEN_LOAD_SUCCESS",
                    "闪屏广告加载成功");
            NativeAd nativeAd = ads.get(0);
            // Both listeners are set to null before Gson serializes the ad, so listener objects do
            // not end up in the stored JSON.
            nativeAd.setiAdListener(null);
            nativeAd.setiNativeAdListener(null);
            Gson gson = new Gson();
            String nativeAdJson = gson.toJson(nativeAd);
            Context context = this.activity;
            if (context != null) {
                context.getSharedPreferences("all_download_info", Context.MODE_PRIVATE).edit()
                        .putString("native_ad", nativeAdJson).apply();
            }

            // submit() starts the image load with no view attached; nothing here keeps the
            // returned target.
            RequestBuilder<Drawable> builder = Glide.with(this.activity)
                    .load(nativeAd.getScreenUrl());
            // Loaded at its original size.
            builder.submit();
        }
    }

    @Override
    public void onAdShowed() {

    }
}
