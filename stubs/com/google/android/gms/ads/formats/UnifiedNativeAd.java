// Stand-in for the ad SDK, which no registry serves. It serves no ad; it only lets the app run.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

/** A native ad's assets. */
public abstract class UnifiedNativeAd {

    /** Destroys the ad. */
    public abstract void destroy();

    /** The advertiser. */
    public abstract String getAdvertiser();

    /** The body text. */
    public abstract String getBody();

    /** The call to action. */
    public abstract String getCallToAction();

    /** The headline. */
    public abstract String getHeadline();

    /** The icon. */
    public abstract Image getIcon();

    /** The price. */
    public abstract String getPrice();

    /** The star rating. */
    public abstract Double getStarRating();

    /** The store. */
    public abstract String getStore();

    /** The video controller. */
    public abstract VideoController getVideoController();

    /** An image asset. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    /** Hears native ads that load. */
    public abstract static class OnUnifiedNativeAdLoadedListener {
        public abstract void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
