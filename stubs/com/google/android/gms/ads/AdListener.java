// Stand-in for the ad SDK, which no registry serves. It serves no ad; it only lets the app run.
package com.google.android.gms.ads;

/** Ad listener: callers override what they need. */
public class AdListener {

    /** The ad was closed. */
    public void onAdClosed() {
    }

    /** The ad failed to load with the given error code. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
