// Stand-in for the ad SDK, which no registry serves. It serves no ad; it only lets the app run.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.u.b_2;
import com.google.android.gms.ads.u.c_2;

/** The SDK's entry point. */
public class k {

    /** Initializes the SDK; it is done at once, and the listener hears so. */
    public static void a(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
