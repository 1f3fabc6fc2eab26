/*
 * Shows an information screen with a usage note about the alarm command, a tappable privacy policy
 * link, a long list of credited tracks with artist and license links, a back button and a share
 * button. onCreate installs the crash handler, loads the banner ad only when a network is
 * connected, fills the three text views from inline HTML and wires up the buttons. The ad view
 * kept in a field is then paused, resumed and destroyed from the matching lifecycle callbacks.
 * Back navigation, by key or by button, ends with the same slide transition, and sharing hands a
 * plain-text store link to a system chooser.
 */
package com.mibelor.romanticloveringtonesnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AboutActivity extends Activity {

    /**
     * Looked up in onCreate and used only there to attach click listeners; if a lookup returns
     * null, the listener call throws into the outer catch.
     */
    private ImageView backButton,shareButton;
    /**
     * Kept as a field so onPause, onResume and onDestroy can reach the same banner; those
     * callbacks check for null because onCreate may fail before it is assigned.
     */
    private AdView adView;
    /**
     * Built even when offline; it is used once, in the same onCreate, and nothing in this class
     * reuses it later to retry.
     */
    private AdRequest adRequest;

    /**
     * Builds a plain-text message of the app name plus " App", a blank line and the store listing
     * link for this package, then starts it through a chooser titled with a share prompt. Any
     * exception, for example when no activity can take the intent, is caught and only printed, so
     * the tap then has no visible effect.
     */
    private void shareApp() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String sAux = getString(R.string.app_name) + " App";
            sAux = sAux + "\n\n";
            // getPackageName returns the running app's own package, so the link's id parameter
            // always matches this build with no hard-coded id to keep in sync.
            sAux = sAux + "https://play.google.com/store/apps/details?id=" + getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
            // createChooser shows the picker on every share, even if the user has set a default
            // app for ACTION_SEND.
            Intent i = Intent.createChooser(sendIntent, "Please, share this to friends...");
            startActivity(i);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the connectivity service exists and reports an active network that is
     * connected. A missing service, no active network, or a network that is still connecting all
     * give false. It checks the device's link state, not whether any server can actually be
     * reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
                isConnected = true;
        }
        return isConnected;
    }

    /**
     * The superclass call finishes the activity, and overridePendingTransition must come right
     * after that finish to replace the default exit animation with the s_left_in / s_right_out
     * pair.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.s_left_in, R.anim.s_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default handler for every thread in the process, so from here on any
        // uncaught exception is reported through this activity until another activity, such as
        // SplashActivity, installs its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.aaa);
        try {
            // Load the banner ad only when a network is available
            adView = findViewById(R.id.adView3);
            adRequest = new AdRequest.Builder().build();
            // When offline the ad is not requested at all, and the activity does not try again if
            // a connection appears while it is open.
            if(isNetworkAvailable()) {
                adView.loadAd(adRequest);
            }

            backButton = findViewById(R.id.ivB2);
            shareButton = findViewById(R.id.ivSh);

            // A failure while filling the texts is printed and skipped, so the back and share
            // listeners below are still attached. A failure outside this block, such as a missing
            // ad or button view, jumps to the outer catch and leaves everything after that point
            // unset.
            try {
                TextView tv1 = findViewById(R.id.tvEd1);
                // Html.fromHtml turns the paragraph markup and curly quotes into styled text; this
                // text holds no links, so it needs no movement method.
                tv1.setText(Html.fromHtml("<p>\t\t\u201cSet as Alarm\u201d command will not affect existing alarms, only the new ones you create. You can delete existing alarm and create new one.</p>"));

                TextView tv2 = findViewById(R.id.tvEd2);
                String html = "<a href=\"https://appmaker.example/p/privacy.html\">Privacy Policy</a>";
                tv2.setText(Html.fromHtml(html));
                // Without LinkMovementMethod the anchor would be drawn as a link, but taps on it
                // would not open anything.
                tv2.setMovementMethod(LinkMovementMethod.getInstance());

                TextView tv3 = findViewById(R.id.tvEd3);
                // Credit list in one HTML string. Each entry is an &#8226; bullet, the track
                // title, a link to the artist page and a link to the license, followed by two
                // <br/> breaks. All pieces are constant literals, so Java joins them at compile
                // time. To add a track, append another entry of the same shape before the final
                // empty literal.
                String html3 = "" +
                        "&#8226; Always by <a href=\"http://soundcloud.com/amber-coast\">Amber Coast</a> (<a href=\"http" +
                        "://creativecommons.org/licenses/by-sa/3.0\">CC Attribution-ShareAlike 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; NQ - For love (Instru-mental) by <a href=\"" +
                        "http://soundcloud.com/noraquill\">Nora Quill (NQ)</a> (<a href=\"http" +
                        "://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Body Electric (Instrumental) by <a href=\"http://soundcloud.com/harbor812\">harbor812</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Come And Find Me Lover Boy by <a href=\"http://soundcloud.com/paulrenner\">Paul Renner</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; VLS & Kestrin - Lost Dreams by <a href=\"http://soundcloud.com/vls-music\">VLS</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Curious Groove (Instrumental) by <a href=\"http://soundcloud.com/harbor812\">harbor812</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Demo Track - Mirek - No Love by <a href=\"http://soundcloud.com/k3lvo_m\">k3lvo_M</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Mirek - Felicidad by <a href=\"http://soundcloud.com/k3lvo_m\">k3lvo_M</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Dreaming by <a href=\"http://soundcloud.com/ines-varga\">Ines Varga</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Electric Blue by <a href=\"http://soundcloud.com/tomwexler\">Blue Lantern Trio</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Eres mi vida by <a href=\"https://soundcloud.com/amber-coast\">Amber Coast</a> (<a href=\"http://creativecommons.org/licenses/by-sa/3.0\">CC Attribution-ShareAlike 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Flirtations by <a href=\"https://soundcloud.com/gavin-stroud\">Gavin Stroud</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Forget Me Not by <a href=\"https://soundcloud.com/quiet_harbor\">QuietHarbor</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Gentle Rain Falling by <a href=\"http://soundcloud.com/min20817\">min20817</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Girl Tropicana by <a href=\"http://soundcloud.com/tempofox\">TempoFox</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Infinite Loop by <a href=\"http://soundcloud.com/paulrenner\">Paul Renner</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; I LUV U (Always) by <a href=\"http://soundcloud.com/itsleonine\">ItsLeoNine</a> (<a href=\"http://creativecommons.org/licenses/by-sa/3.0\">CC Attribution-ShareAlike 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; iSOULSA! MIX by <a href=\"http://soundcloud.com/oscarbellwade\">Oscar Bell Wade Wade</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Little Romantic Piano - Free Download by <a href=\"http://soundcloud.com/softtidesound\">Softtidesound</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Lumina Land by <a href=\"http://soundcloud.com/anton-keller\">Anton Keller</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; 사랑은 영원히 (Love is eternally)- MR by <a href=\"http://soundcloud.com/sohwaram\">sohwaram</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Loving You (Wedding Music) by <a href=\"http://soundcloud.com/sonorjoyeux\">Sonor\u200bJoyeux</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Lullaby by <a href=\"http://soundcloud.com/paulrenner\">Paul Renner</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Light Of Dawn (Ft. Solvian) by <a href=\"http://soundcloud.com/vls-music\">VLS</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Li Adoro (Instrumental) by <a href=\"http://soundcloud.com/harbor812\">harbor812</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Love Night - FREE Instrumental Commercial Track | Promo Music by <a href=\"http://soundcloud.com/vortexa\">Vortexa</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Magicians assistant by <a href=\"http://soundcloud.com/tomwexler\">Blue Lantern Trio</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Menudi Cuento by <a href=\"http://soundcloud.com/doremont\">Doremont</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Offbeat by <a href=\"http://soundcloud.com/paulrenner\">Paul Renner</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Passionate Pleasures '87 by <a href=\"http://soundcloud.com/rico-valenti\">Rico Valenti</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Precious Love (Reprise Instrumental Mix) by  <a href=\"http://soundcloud.com/sir-lumo\">Sir Lumo</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Piano Love Instrumental - Greyhawk Studio by <a href=\"http://soundcloud.com/raffvega23\">Greyhawk</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Prelude No. 11 by <a href=\"http://freemusicarchive.org/music/Evan_Hollister/\">Evan Hollister</a> (<a href=\"http://creativecommons.org/licenses/by/4.0\">CC Attribution 4.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Sailors by <a href=\"http://soundcloud.com/northtrailcrew\">NorthTrailCrew</a> (<a href=\"http://creativecommons.org/licenses/by-sa/3.0\">CC Attribution-ShareAlike 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Share some love instrumental(tom keeper) by <a href=\"http://soundcloud.com/harbor812\">harbor812</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; So Nice by <a href=\"https://soundcloud.com/marvello\">Marvello</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; The Streets Of Miami by <a href=\"http://soundcloud.com/zentro\">Zentro</a> (<a href=\"http://creativecommons.org/licenses/by-sa/3.0\">CC Attribution-ShareAlike 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Terindah (Lovely) by <a href=\"http://soundcloud.com/ravi-k\">Ravi@k</a> (<a href=\"http://creativecommons.org/licenses/by-sa/3.0\">CC Attribution-ShareAlike 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; Time - acoustic by <a href=\"http://soundcloud.com/deanportermusic\">Dean Porter</a> (<a href=\"http://creativecommons.org/licenses/by/3.0\">CC Attribution 3.0</a>)" +
                        "<br/><br/>" +
                        "&#8226; YokoLove - The Lovely Music Of Brekkvik by <a href=\"http://soundcloud.com/warm-pulse\">Warm Pulse (RS)</a> (<a href=\"http://creativecommons.org/licenses/by-sa/3.0\">CC Attribution-ShareAlike 3.0</a>)" +
                        "<br/><br/>" +
                        "";


                // fromHtml renders the bullet entity as a bullet character and each <br/> as a
                // line break, so each pair of breaks leaves a blank line between entries.
                tv3.setText(Html.fromHtml(html3));
                // As with the privacy link, this makes every artist and license anchor in the list
                // respond to taps.
                tv3.setMovementMethod(LinkMovementMethod.getInstance());
            }
            catch (Exception e) {e.printStackTrace();}

            // Routes the on-screen back button through onBackPressed, so it finishes the activity
            // with the same slide transition as the system back key.
            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        onBackPressed();
                        overridePendingTransition(R.anim.s_left_in, R.anim.s_right_out);
                    }
                    catch(Exception e) {e.printStackTrace();}
                }
            });

            // Each tap builds a fresh share intent; no state is kept between taps.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        shareApp();
                    }
                    catch(Exception e) {e.printStackTrace();}

                }
            });
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Destroys the banner before the activity's own teardown; the null check covers an onCreate
     * that threw before adView was assigned.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The banner is paused before super.onPause and resumed after super.onResume, so it is active
     * only while the activity is in the foreground.
     */
    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
