// Stand-in for the ad SDK, which no registry serves. It serves no ad; it only lets the app run.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Shows a native ad's main image or video. */
public class MediaView extends FrameLayout {

    /**
     * It stays an empty FrameLayout, because nothing ever puts an image or video in it.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
