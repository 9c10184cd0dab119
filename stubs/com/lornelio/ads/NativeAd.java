/*
 * Stand-in for the ad SDK's ad (the SDK itself is not available). Gson stores it, so it has a
 * no-argument constructor and its listeners and view are transient.
 */
package com.lornelio.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class NativeAd {
    private int adId;
    private String name;
    private String packageName;
    private String description;
    private String iconUrl;
    private String imageUrl;
    private String screenUrl;
    private String adUrl;
    private int isAd;
    private String placementId;
    private transient IAdListener iAdListener;
    private transient View view;

    public NativeAd() {
    }

    /** The ad is shown in view: reports the show, and a click reports it and opens the ad. */
    public void registerView(View view) {
        this.view = view;
        if (iAdListener != null) {
            iAdListener.onAdShowed();
        }
        view.setOnClickListener(v -> {
            if (iAdListener != null) {
                iAdListener.onAdClicked();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            v.getContext().startActivity(intent);
        });
    }

    /** Lets go of the view it was shown in; registerView may show it again. */
    public void onDestroy() {
        if (view != null) {
            view.setOnClickListener(null);
            view = null;
        }
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getScreenUrl() {
        return screenUrl;
    }

    public void setScreenUrl(String screenUrl) {
        this.screenUrl = screenUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setiAdListener(IAdListener iAdListener) {
        this.iAdListener = iAdListener;
    }

    /** Nothing reads this listener; the ad reports to the one set by setiAdListener. */
    public void setiNativeAdListener(IAdListener iNativeAdListener) {
    }
}
