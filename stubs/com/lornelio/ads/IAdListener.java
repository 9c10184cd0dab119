/*
 * Stand-in for the ad SDK's listener interface (the SDK itself is not available): the calls
 * AdLoader and the app make.
 */
package com.lornelio.ads;

import java.util.List;

public interface IAdListener {
    void onAdClicked();

    void onAdError(AdError error);

    void onAdLoadSuccess(List<NativeAd> ads);

    void onAdShowed();
}
