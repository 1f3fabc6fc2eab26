// Stand-in for the ad SDK, which no registry serves. It serves no ad; it only lets the app run.
package com.google.android.gms.ads;

/** An ad request, as AboutActivity builds it. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
