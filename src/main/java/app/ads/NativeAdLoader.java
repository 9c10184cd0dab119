/*
 * Loads native ads for the export page through the ad SDK. The latest non-empty batch is kept in a
 * shared static list, and analytics are logged for load, show and click. On a click, the package
 * names of all held ads are copied into InstallReceiver's shared install state, together with the
 * event and message to report. A later install broadcast for one of those packages then logs the
 * install.
 */
package app.ads;

import android.content.Context;

import com.lornelio.ads.AdError;
import com.lornelio.ads.EAdBuilder;
import com.lornelio.ads.EnjoyAds;
import com.lornelio.ads.IAdListener;
import com.lornelio.ads.NativeAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.analytics.AnalyticsHelper;
import app.model.InstallState;
import app.receiver.InstallReceiver;
import kotlin.jvm.internal.Intrinsics;

/**
 * 在导出页加载广告组件
 */
public final class NativeAdLoader {
    /**
     * Replaced wholesale by each load that returns at least one ad; an empty result keeps the
     * previous ads.
     */
    public static final ArrayList<NativeAd> nativeAds = new ArrayList<>();

    public static final void load(final Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        AnalyticsHelper.getInstance(context).logEvent("ENJOYADS_SETTINGS_LOAD", "导出页广告加载");
        EnjoyAds.loadAds(new EAdBuilder(context, "YOUR_AD_PLACEMENT_ID", 0, 10, new IAdListener() {
            @Override
            public void onAdClicked() {
                AnalyticsHelper.getInstance(context).logEvent("ENJOYADS_SETTINGS_CLICK", "导出页广告点击");
                // With no ads held, a click leaves the install state untouched, so any earlier
                // pending targets stay.
                if (nativeAds.size() > 0) {
                    ArrayList packageNames = new ArrayList();

                    // 记录已点击广告的包名，安装广播到达时据此上报
                    NativeAd ad;
                    // The package name is added in the loop's update step, so each ad is
                    // null-checked before its name is taken.
                    for(Iterator iterator = nativeAds.iterator(); iterator.hasNext(); packageNames.add(ad.getPackageName())) {
                        ad = (NativeAd)iterator.next();
                        Intrinsics.checkNotNullExpressionValue(ad, "ad");
                    }

                    // Clearing and then adding replaces the pending targets, so only the ads held
                    // at the latest click are matched. The event and message set next are what
                    // InstallReceiver logs on a match.
                    InstallReceiver.installState.items.clear();
                    InstallReceiver.installState.items.addAll(packageNames);
                    InstallState state = InstallReceiver.installState;
                    state.event = "ENJOYADS_SETTINGS_INSTALL";
                    state.message = "导出页广告安装成功";
                }
            }

            @Override
            public void onAdError(AdError error) {
                // Errors are only null-checked; nothing is logged and the held ads are kept.
                if (error == null) {
                    Intrinsics.checkNotNullParameter(null, "ade");
                    throw null;
                }
            }

            @Override
            public void onAdLoadSuccess(List<NativeAd> ads) {
                if (ads == null) {
                    Intrinsics.checkNotNullParameter(null, "ads");
                    throw null;
                }
                if (ads.size() > 0) {
                    AnalyticsHelper.getInstance(context).logEvent("ENJOYADS_SETTINGS_LOAD_SUCCESS", "导出页广告加载成功");
                    nativeAds.clear();
                    nativeAds.addAll(ads);
                }

            }

            @Override
            public void onAdShowed() {
                AnalyticsHelper.getInstance(context).logEvent("ENJOYADS_SETTINGS_SHOW", "导出页广告展示");
            }
        }));
    }
}
