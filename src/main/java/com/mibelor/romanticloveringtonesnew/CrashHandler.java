/*
 * Turns any uncaught exception into a text report, shows it in CrashReportActivity, then ends the
 * app. The stack trace and device build fields are joined into one string under the extra key
 * "error". The report activity is started from the activity given at construction, and then the
 * process is killed.
 */
package com.mibelor.romanticloveringtonesnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * The activity that installed the handler; it is the context for the report intent and is
     * finished before the process ends.
     */
    private final Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable e) {

        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // Printing into a StringWriter captures the full trace, including any cause chain, as a
        // string.
        e.printStackTrace(printWriter);
        final String stacktrace = result.toString();
        final String brand = Build.BRAND;
        final String device = Build.DEVICE;
        final String model = Build.MODEL;
        final String id = Build.ID;
        final String product = Build.PRODUCT;
        final String sdk = Build.VERSION.SDK;
        final String release = Build.VERSION.RELEASE;
        final String incremental = Build.VERSION.INCREMENTAL;

        final Intent intent = new Intent(activity, CrashReportActivity.class);
        intent.putExtra("error", "" +
                "************ CAUSE OF ERROR ************\n\n" +
                stacktrace + "\n" +

                "************ DEVICE INFORMATION ***********\n" +
                "Brand: " + brand + "\n" +
                "Device: " + device + "\n" +
                "Model: " + model + "\n" +
                "Id: " + id + "\n" +
                "Product: " + product + "\n\n" +

                "************ FIRMWARE ************\n" +
                "SDK: " + sdk + "\n" +
                "Release: " + release + "\n" +
                "Incremental: " + incremental + "\n");

        activity.startActivity(intent);
        activity.finish();
        // killProcess ends this process; System.exit with status 10 follows in case that call
        // returns.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
