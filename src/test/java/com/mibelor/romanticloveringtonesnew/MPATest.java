/*
 * Checks MPA, the single-track player screen: opening on the row stored in MA.clickedPosition,
 * progress text and bar updates, pause and resume, next and previous with wrap-around, seeking,
 * the track's end, calls, and the exits. open sets the fake decoder's duration and the static row
 * before building the activity, because the track is chosen during creation. Time advances only
 * through run, which idles the main looper and runs the posted progress updates. Private fields
 * ("mMP", "songList", "songNames", "handler", "progUpdate") are read by reflection.
 */
package com.mibelor.romanticloveringtonesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MPATest {

    private MPA activity;

    /** Opens the player as a tap on row's icon in the list does. */
    private void open(int row, int durationMillis) {
        Host.mediaDecoder(durationMillis);
        MA.clickedPosition = row;
        activity = Robolectric.buildActivity(MPA.class).setup().get();
    }

    private void run(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private MediaPlayer player() {
        return ReflectionHelpers.getField(activity, "mMP");
    }

    private State state() {
        return shadowOf(player()).getState();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int playImage() {
        ImageButton play = activity.findViewById(R.id.btnPlay);
        // The created-from resource id tells the play and pause images apart.
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private void assertPlaying(int track) throws Exception {
        int[] songs = ReflectionHelpers.getField(activity, "songList");
        String[] names = ReflectionHelpers.getField(activity, "songNames");
        assertEquals(Host.rawSource(songs[track]), shadowOf(player()).getDataSource());
        assertEquals(State.STARTED, state());
        assertEquals(names[track], text(R.id.tvST));
    }

    @Test
    public void openingPlaysTheRowsTrackAndShowsItsProgress() throws Exception {
        // 3725000 ms is 3725 s, shown as 1:02:05; after 65 s the progress is 65*100/3725 = 1.7,
        // cut to 1.
        open(7, 3725000);
        assertPlaying(7);
        assertEquals(R.drawable.btn_pause2, playImage());
        run(Duration.ofMillis(65050));
        assertEquals("1:02:05", text(R.id.tvTT));
        assertEquals("01:05", text(R.id.tvCT));
        assertEquals(1, ((SeekBar) activity.findViewById(R.id.spb)).getProgress());
        // By now 3665 s have played, shown as 1:01:05, and 3665*100/3725 = 98.4, cut to 98.
        run(Duration.ofSeconds(3600));
        assertEquals("1:01:05", text(R.id.tvCT));
        assertEquals(98, ((SeekBar) activity.findViewById(R.id.spb)).getProgress());
    }

    @Test
    public void playButtonPausesAndResumes() {
        open(0, 60000);
        tap(R.id.btnPlay);
        assertEquals(State.PAUSED, state());
        assertEquals(R.drawable.btn_play2, playImage());
        tap(R.id.btnPlay);
        assertEquals(State.STARTED, state());
        assertEquals(R.drawable.btn_pause2, playImage());
    }

    @Test
    public void nextAndPreviousStepAndWrapAround() throws Exception {
        // There are 51 tracks, numbered 0 to 50, so next from 50 goes to 0 and previous from 0
        // goes back to 50.
        open(49, 60000);
        tap(R.id.btnNext);
        assertPlaying(50);
        tap(R.id.btnNext);
        assertPlaying(0);
        tap(R.id.btnPrev);
        assertPlaying(50);
        tap(R.id.btnPrev);
        assertPlaying(49);
    }

    @Test
    public void releasingTheSeekBarSeeksToThatShareAndProgressGoesOn() {
        open(0, 181000);
        SeekBar bar = activity.findViewById(R.id.spb);
        // The listener methods are called directly because setting the progress in code does not
        // deliver touch callbacks.
        activity.onStartTrackingTouch(bar);
        bar.setProgress(50);
        // Releasing the bar at 50 seeks to 50% of 181 s = 90.5, cut to 90 s; 1050 ms later the
        // time shows 01:31, and 91*100/181 = 50.3 keeps the bar at 50.
        activity.onStopTrackingTouch(bar);
        run(Duration.ofMillis(1050));
        assertEquals("01:31", text(R.id.tvCT));
        assertEquals(50, bar.getProgress());
    }

    @Test
    public void theTracksEndRewindsAndALaterCallDoesNotRestartIt() {
        open(0, 5000);
        // Six seconds passes the 5 s track, so the completion runs, restores the play image and
        // rewinds to 0.
        run(Duration.ofSeconds(6));
        assertEquals(R.drawable.btn_play2, playImage());
        assertEquals(0, player().getCurrentPosition());
        Host.callState(TelephonyManager.CALL_STATE_RINGING);
        Host.callState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(player().isPlaying());
    }

    @Test
    public void callsPauseAndTheirEndResumesOnlyARunningTrack() {
        open(0, 60000);
        // The track starts playing on open, which the call checks need; after a pause by the user,
        // a call must not resume it.
        Host.assertCallsPauseAndResume(player());

        tap(R.id.btnPlay);
        Host.callState(TelephonyManager.CALL_STATE_RINGING);
        Host.callState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(State.PAUSED, state());
    }

    private void assertStoppedAndFinished() {
        assertEquals(State.STOPPED, state());
        Handler handler = ReflectionHelpers.getField(activity, "handler");
        Runnable progress = ReflectionHelpers.getField(activity, "progUpdate");
        // No progress update may still be queued on the handler once the screen has stopped.
        assertFalse(handler.hasCallbacks(progress));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonStopsTheTrackAndTheLoopAndFinishes() {
        open(0, 60000);
        // ivB is the on-screen back button.
        tap(R.id.ivB);
        assertStoppedAndFinished();
    }

    @Test
    public void systemBackStopsTheTrackAndTheLoopAndFinishes() {
        open(0, 60000);
        activity.onBackPressed();
        assertStoppedAndFinished();
    }

    @Test
    public void infoOpensTheAboutScreen() {
        open(0, 60000);
        // ivIn opens the about screen.
        tap(R.id.ivIn);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
    }
}
