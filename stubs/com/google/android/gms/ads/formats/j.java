// Stand-in for the ad SDK, which no registry serves. It serves no ad; it only lets the app run.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.p;

/** A native ad's assets. */
public abstract class j {

    /** Destroys the ad. */
    public abstract void a();

    /** The advertiser. */
    public abstract String b();

    /** The body text. */
    public abstract String c();

    /** The call to action. */
    public abstract String d();

    /** The headline. */
    public abstract String e();

    /** The icon. */
    public abstract Image f();

    /** The price. */
    public abstract String h();

    /** The star rating. */
    public abstract Double i();

    /** The store. */
    public abstract String j();

    /** The video controller. */
    public abstract p k();

    /** An image asset. */
    public abstract static class Image {
        public abstract Drawable a();
    }

    /** Hears native ads that load. */
    public abstract static class a_2 {
        public abstract void d(j ad);
    }
}
