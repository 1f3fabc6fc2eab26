// Stand-in for the ad SDK, which no registry serves. It serves no ad; it only lets the app run.
package com.google.android.gms.ads;

/** Video controller of a native ad. */
public class p {

    /** Sets the video lifecycle callbacks. */
    public void a(a_2 callbacks) {
    }

    /** Video lifecycle callbacks. */
    public static class a_2 {
        /** The video ended. */
        public void a() {
        }
    }
}
