/*
 * Listens to events from the splash-screen native ad. It logs when the ad is shown and when it is
 * clicked. On a click it also primes the shared install state on InstallReceiver with the ad's
 * package and the install event to report. The error and load callbacks do nothing.
 */
package app.ui;

import com.lornelio.ads.AdError;
import com.lornelio.ads.IAdListener;
import com.lornelio.ads.NativeAd;
import com.obsavel.allrounddownload.activity.SplashActivity;

import app.analytics.AnalyticsHelper;
import app.receiver.InstallReceiver;

import java.util.List;

public final class SplashAdClickListener implements IAdListener {

    public final SplashActivity activity;
    public final NativeAd nativeAd;

    public SplashAdClickListener(SplashActivity activity, NativeAd nativeAd) {
        this.activity = activity;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdClicked() {
        AnalyticsHelper.getInstance(this.activity).logEvent("ENJOYADS_SPLASH_SCREEN_CLICK",
                "闪屏广告点击");
        String packageName = this.nativeAd.getPackageName();
        // The list is cleared before adding, so only the most recently clicked ad's package is
        // held. The event name and message are overwritten along with it.
        InstallReceiver.installState.items.clear();
        InstallReceiver.installState.items.add(packageName);
        InstallReceiver.installState.event = "ENJOYADS_SPLASH_SCREEN_INSTALL";
        InstallReceiver.installState.message = "闪屏广告安装成功";
    }

    @Override
    public void onAdError(AdError error) {

    }

    @Override
    public void onAdLoadSuccess(List<NativeAd> ads) {

    }

    @Override
    public void onAdShowed() {
        // Only the showing is logged here; a click is handled separately.
        AnalyticsHelper.getInstance(this.activity).logEvent("ENJOYADS_SPLASH_SCREEN_SHOW",
                "闪屏广告展示");
    }
}
