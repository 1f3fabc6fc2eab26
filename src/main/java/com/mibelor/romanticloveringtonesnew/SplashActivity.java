/*
 * Installs the crash handler, shows a splash layout and closes itself after splashDelay
 * milliseconds (2000) by posting finish to a Handler. It starts no other activity.
 */
package com.mibelor.romanticloveringtonesnew;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {

    private static int splashDelay = 2000;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.sse);
        // new Handler() binds to the looper of the thread running onCreate, so finish runs on the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, splashDelay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
