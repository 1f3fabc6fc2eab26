// Stand-in for the ad SDK, which no registry serves. It serves no ad; it only lets the app run.
package com.google.android.gms.ads;

import android.content.Context;

/** Interstitial ad. No ad is ever loaded, so isLoaded() is always false and show() shows nothing. */
public class InterstitialAd {

    /**
     * Nothing is stored, so a listener set later never hears a load, failure or close, as it would
     * in the SDK.
     */
    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the loaded ad. */
    public void show() {
    }

    /** Sets the listener. */
    public void setAdListener(AdListener listener) {
    }
}
