// Stand-in for the ad SDK, which no registry serves. It serves no ad; it only lets the app run.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Banner ad view. It stays empty: loading an ad does nothing. */
public class AdView extends FrameLayout {

    /**
     * Only FrameLayout reads attrs, while the SDK's AdView also takes its ad size and unit from
     * them.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request) {
    }

    /** Pauses the view's ad. */
    public void pause() {
    }

    /** Resumes the view's ad. */
    public void resume() {
    }

    /** Destroys the view's ad. */
    public void destroy() {
    }
}
