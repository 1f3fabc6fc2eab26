/*
 * Builds its whole screen in code: the report text taken from the launching intent is placed in a
 * text view, which sits inside a scroll view that becomes the content view.
 */
package com.mibelor.romanticloveringtonesnew;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the crash report that CrashHandler hands over in the "error" extra, scrollable.
 */
public class CrashReportActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView report = new TextView(this);
        // A missing extra gives null here, which leaves the text view empty.
        report.setText(getIntent().getStringExtra("error"));
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(report);
        setContentView(scrollView);
    }
}
