/*
 * Checks the screens around the main flow. The about screen must show its note, a tappable privacy
 * link and the full credit list inside a scroll view. Sharing must offer a chooser around a
 * plain-text send. Both back paths must finish the about screen, and the splash screen must finish
 * exactly two seconds after it is created. The crash path is driven by an uncaught exception on a
 * background thread: process exit is blocked there, and the intent the handler starts is then fed
 * to CrashReportActivity to confirm it shows the same text.
 */
package com.mibelor.romanticloveringtonesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheNoteThePrivacyLinkAndTheWholeCredits() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(text(about, R.id.tvEd1).contains("\u201cSet as Alarm\u201d command will not affect existing alarms"));
        TextView privacy = about.findViewById(R.id.tvEd2);
        assertEquals("Privacy Policy", privacy.getText().toString());
        // The link is read from the URLSpan that covers the privacy text.
        URLSpan[] link = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), URLSpan.class);
        assertEquals("https://appmaker.example/p/privacy.html", link[0].getURL());
        // A LinkMovementMethod is what lets a tap on the span open the link, so both link views
        // need it.
        assertTrue(privacy.getMovementMethod() instanceof LinkMovementMethod);

        TextView credits = about.findViewById(R.id.tvEd3);
        assertTrue(credits.getMovementMethod() instanceof LinkMovementMethod);
        String shown = credits.getText().toString();
        assertTrue(shown.startsWith("\u2022 Always by Amber Coast (CC Attribution-ShareAlike 3.0)"));
        assertTrue(shown.trim().endsWith("\u2022 YokoLove - The Lovely Music Of Brekkvik by Warm Pulse (RS) (CC Attribution-ShareAlike 3.0)"));
        View parent = credits;
        // No assertion follows: when the credits have no scroll-view ancestor, the climb reaches a
        // parent that is not a View or is null and throws, and that failure is the check.
        while (!(parent instanceof ScrollView)) {
            parent = (View) parent.getParent();
        }
    }

    @Test
    public void shareOffersTheAppsNameAndStoreLink() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.ivSh).performClick();
        // The share tap starts a chooser that wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the app's name plus " App", a blank line, and then a store link that
        // ends with this package's id.
        assertTrue(shared.startsWith(about.getString(R.string.app_name) + " App\n\nhttps://"));
        assertTrue(shared.endsWith("?id=" + about.getPackageName()));
    }

    @Test
    public void backButtonAndSystemBackFinishTheAboutScreen() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.ivB2).performClick();
        assertTrue(about.isFinishing());
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.onBackPressed();
        assertTrue(about.isFinishing());
    }

    @Test
    public void splashShowsItsLayoutAndFinishesAfterTwoSeconds() {
        // The time is taken before the build, because the two-second delay counts from creation.
        long created = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(splash.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
        // Showing the screen runs the clock a few frames on; the delay counts from its creation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 1999 - SystemClock.uptimeMillis()));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(splash.isFinishing());
    }

    @Test
    @SuppressWarnings("removal")
    public void anUncaughtExceptionShowsTheCrashReport() throws Exception {
        // The splash build is expected to install CrashHandler as the default handler, which the
        // finally block later clears.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // CrashHandler ends the process with System.exit(10); here that exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            // The exception is uncaught on this thread, so it goes to the default handler, and
            // join waits until that handler has run.
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("broken on purpose");
            });
            thread.start();
            thread.join();
        } finally {
            // Both are reset even when the test fails, so later tests run with neither the manager
            // nor the handler in place.
            System.setSecurityManager(null);
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        Intent report = shadowOf(splash).getNextStartedActivity();
        assertEquals(CrashReportActivity.class.getName(), report.getComponent().getClassName());
        String error = report.getStringExtra("error");
        // The report opens with a header line, a blank line and then the exception's own line.
        assertTrue(error.startsWith("************ CAUSE OF ERROR ************\n\n"
                + "java.lang.IllegalStateException: broken on purpose\n"));
        // Device details such as "Brand: " follow the stack frames, and the SDK line carries the
        // emulated API level, 35 here.
        assertTrue(error.indexOf("Brand: ") > error.indexOf("at "));
        assertTrue(error.contains("\nSDK: 35\n"));

        CrashReportActivity screen = Robolectric.buildActivity(CrashReportActivity.class, report).setup().get();
        // The first child of the content frame is the scroll view the screen built, and that
        // view's child is the text.
        ScrollView scroll = (ScrollView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(error, ((TextView) scroll.getChildAt(0)).getText().toString());
    }
}
