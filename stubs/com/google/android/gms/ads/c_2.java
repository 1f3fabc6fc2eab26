// Stand-in for the ad SDK, which no registry serves. It serves no ad; it only lets the app run.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.j;

/** Native ad loader: loading reports no ad to its listener. */
public class c_2 {

    /** Loads ads for the request. */
    public void a(d request) {
    }

    /** Builder of the loader. */
    public static class a_2 {

        public a_2(Context context, String adUnitId) {
        }

        /** Sets the listener for native ads that load. */
        public void e(j.a_2 listener) {
        }

        /** Sets the ad listener. */
        public void f(b_2 listener) {
        }

        /** Builds the loader. */
        public c_2 a() {
            return new c_2();
        }
    }
}
