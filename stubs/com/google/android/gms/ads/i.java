// Stand-in for the ad SDK, which no registry serves. It serves no ad; it only lets the app run.
package com.google.android.gms.ads;

import android.content.Context;

/** Interstitial ad. No ad is ever loaded, so b() is always false and i() shows nothing. */
public class i {

    public i(Context context) {
    }

    /** Sets the ad unit. */
    public void f(String adUnitId) {
    }

    /** Loads an ad for the request. */
    public void c(d request) {
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return false;
    }

    /** Shows the loaded ad. */
    public void i() {
    }

    /** Sets the listener. */
    public void d(b_2 listener) {
    }
}
