/*
 * Starts the app the way a device does and prints the list screen's title, its row count and each
 * row's text.
 */
package com.mibelor.romanticloveringtonesnew;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in Robolectric as a device does. It resolves the launcher activity from
 * the manifest's MAIN/LAUNCHER intent, starts it and prints what the list screen shows. Its name
 * keeps it out of the test run; README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through creation up to a resumed, visible state, so the list
        // has its adapter when it is read.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        ListView list = activity.findViewById(R.id.list);
        System.out.println(activity.getTitle() + ": " + list.getCount() + " ringtones");
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row every time, so rows past the
            // visible screen are printed too.
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.txtL);
            // Numbering starts at 1 for display, while i stays zero-based.
            System.out.println((i + 1) + ". " + name.getText());
        }
    }
}
