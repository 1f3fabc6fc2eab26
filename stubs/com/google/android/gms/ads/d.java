// Stand-in for the ad SDK, which no registry serves. It serves no ad; it only lets the app run.
package com.google.android.gms.ads;

/** An ad request; a_2 is its builder. */
public class d {

    public static class a_2 {
        /** Builds the request. */
        public d d() {
            return new d();
        }
    }
}
