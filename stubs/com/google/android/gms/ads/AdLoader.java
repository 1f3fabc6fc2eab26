// Stand-in for the ad SDK, which no registry serves. It serves no ad; it only lets the app run.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Native ad loader: loading reports no ad to its listener. */
public class AdLoader {

    /** Loads ads for the request. */
    public void loadAd(AdRequest request) {
    }

    /** Builder of the loader. */
    public static class Builder {

        public Builder(Context context, String adUnitId) {
        }

        /** Sets the listener for native ads that load. */
        public void forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        }

        /** Sets the ad listener. */
        public void withAdListener(AdListener listener) {
        }

        /** Builds the loader. */
        public AdLoader build() {
            // The loader keeps neither listener, so unlike the SDK's loader it never reports an ad
            // or a failure.
            return new AdLoader();
        }
    }
}
