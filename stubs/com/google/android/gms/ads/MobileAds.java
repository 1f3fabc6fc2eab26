// Stand-in for the ad SDK, which no registry serves. It serves no ad; it only lets the app run.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** The SDK's entry point. */
public class MobileAds {

    /** Initializes the SDK; it is done at once, and the listener hears so. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The callback runs at once on the caller's thread, before initialize returns, and gets an
        // empty status.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
