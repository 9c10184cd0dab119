/*
 * Stand-in for the ad SDK's request builder (the SDK itself is not available).
 */
package com.lornelio.ads;

import android.content.Context;

public final class EAdBuilder {
    private final Context mContext;
    private final String mPlacementId;
    private final int mAdType;
    private final int mAdsNum;
    private final IAdListener mAdListener;

    public EAdBuilder(Context context, String placementId, int adType, int adsNum, IAdListener adListener) {
        mContext = context;
        mPlacementId = placementId;
        mAdType = adType;
        mAdsNum = adsNum;
        mAdListener = adListener;
    }

    public Context getmContext() {
        return mContext;
    }

    public String getmPlacementId() {
        return mPlacementId;
    }

    public int getmAdsNum() {
        return mAdsNum;
    }

    public IAdListener getmAdListener() {
        return mAdListener;
    }
}
