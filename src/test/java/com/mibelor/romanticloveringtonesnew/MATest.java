/*
 * Checks MA, the ringtone list screen: what launch shows, play and pause through row toggles and
 * row taps, a preview ending, calls interrupting playback, the volume bar, and the icon, menu and
 * back paths that stop playback and open another screen. setUp installs a 3000 ms fake decoder,
 * resets MA's static playback state and builds a resumed activity. Helpers read MA's private
 * fields by reflection ("mediaPlayer", "SongResIds"), so renaming those fields breaks these tests.
 * Each test uses only rows near the top, whose views exist without scrolling.
 */
package com.mibelor.romanticloveringtonesnew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MATest {

    /**
     * The controller is kept so that a test can recreate the activity and then read the new
     * instance through attach.
     */
    private ActivityController<MA> controller;
    private MA activity;
    private ListView list;

    @Before
    public void setUp() {
        // With 3000 ms per clip, the 4 s idle in the end-of-preview test runs past the end.
        Host.mediaDecoder(3000);
        // MA keeps the last played row in statics, which outlive one test's activity.
        ReflectionHelpers.setStaticField(MA.class, "playingIndex", 0);
        ReflectionHelpers.setStaticField(MA.class, "isPlaying", false);
        controller = Robolectric.buildActivity(MA.class).setup();
        attach();
    }

    /**
     * Must run again after controller.recreate, because recreation gives a new activity with new
     * views.
     */
    private void attach() {
        activity = controller.get();
        list = activity.findViewById(R.id.list);
    }

    private ToggleButton toggle(int row) {
        // Idling the main looper first applies any posted UI work, so the toggle's checked state
        // is current; getChildAt only works for rows that are laid out, and the child index equals
        // the row only while the list is unscrolled.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(row).findViewById(R.id.tbP);
    }

    private MediaPlayer player() {
        // The player is read afresh on every call, so it follows whatever instance the activity
        // holds at that moment.
        return ReflectionHelpers.getField(activity, "mediaPlayer");
    }

    private State state() {
        return shadowOf(player()).getState();
    }

    private void assertPlaying(int row) throws Exception {
        // The data source is matched to the row's raw resource through the "offset N" key from
        // Host, which ties the player to the right row.
        int[] songs = ReflectionHelpers.getField(activity, "SongResIds");
        assertEquals(Host.rawSource(songs[row]), shadowOf(player()).getDataSource());
        assertEquals(State.STARTED, state());
        assertTrue(toggle(row).isChecked());
    }

    @Test
    public void launchShowsTheNamedRowsTheVolumeAndTheMenu() {
        String[] names = activity.getResources().getStringArray(R.array.st);
        // The string array and the adapter must both hold 51 entries, so adding a sound means
        // changing both.
        assertEquals(51, names.length);
        assertEquals(51, list.getCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.txtL)).getText().toString());
            ImageView icon = row.findViewById(R.id.ivS);
            // Every row shows the btn_st icon and starts with its toggle unchecked.
            assertEquals(R.drawable.btn_st, shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertFalse(((ToggleButton) row.findViewById(R.id.tbP)).isChecked());
        }
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = activity.findViewById(R.id.skb);
        // The bar spans the music stream's full range and starts at the current volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC), volume.getProgress());
        assertNotNull(activity.getSupportActionBar());
        // Idling lets the action bar menu be laid out before the decor view is searched for the
        // item whose text is "About".
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> menuItems = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(menuItems, "About", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(R.id.ic_menu, menuItems.get(0).getId());
    }

    @Test
    public void toggleTapsPlayPauseAndSwitchRows() throws Exception {
        toggle(0).performClick();
        assertPlaying(0);
        // A second tap on the same toggle pauses the player rather than stopping it.
        toggle(0).performClick();
        assertEquals(State.PAUSED, state());
        assertFalse(toggle(0).isChecked());

        toggle(1).performClick();
        assertPlaying(1);
        // Switching rows unchecks the old toggle and loads the new row's sound into the player.
        toggle(2).performClick();
        assertFalse(toggle(1).isChecked());
        assertPlaying(2);
    }

    @Test
    public void rowTapsPlayPauseAndSwitchRows() throws Exception {
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertPlaying(3);
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals(State.PAUSED, state());
        assertFalse(toggle(3).isChecked());
        list.performItemClick(list.getChildAt(3), 3, 3);
        list.performItemClick(list.getChildAt(4), 4, 4);
        assertFalse(toggle(3).isChecked());
        assertPlaying(4);
    }

    @Test
    public void previewPlayedToItsEndIsUncheckedAndStaysSilentAfterACall() {
        toggle(1).performClick();
        // Four seconds passes the 3000 ms clip, so the completion runs and the toggle is
        // unchecked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(State.PLAYBACK_COMPLETED, state());
        assertFalse(toggle(1).isChecked());
        // The end of a call must not restart a preview that has already finished.
        Host.callState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(State.PLAYBACK_COMPLETED, state());
    }

    @Test
    public void callsPauseThePreviewAndItsEndResumesOnlyAPlayingOne() {
        toggle(0).performClick();
        // The call checks need a playing preview, which the first toggle tap provides.
        Host.assertCallsPauseAndResume(player());

        // Once the user has paused, a ring followed by idle must leave the player paused.
        toggle(0).performClick();
        assertEquals(State.PAUSED, state());
        Host.callState(TelephonyManager.CALL_STATE_RINGING);
        Host.callState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(State.PAUSED, state());
    }

    @Test
    public void volumeBarSetsTheMusicVolume() {
        SeekBar volume = activity.findViewById(R.id.skb);
        // The change listener is expected to write the bar's value straight into the music stream
        // volume.
        volume.setProgress(volume.getMax() - 1);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(volume.getMax() - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void iconStopsThePreviewAndOpensThePlayerOnItsRow() {
        toggle(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The icon tap stops the preview, unchecks row 0 and stores the row in MA.clickedPosition,
        // the static value that MPA reads when it opens.
        list.getChildAt(2).findViewById(R.id.ivS).performClick();
        assertEquals(State.STOPPED, state());
        assertFalse(toggle(0).isChecked());
        assertEquals(2, MA.clickedPosition);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MPA.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void menuItemStopsThePreviewAndOpensTheAboutScreen() {
        toggle(0).performClick();
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.ic_menu));
        assertEquals(State.STOPPED, state());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backStopsThePreviewOpensTheExitSplashAndFinishes() {
        toggle(0).performClick();
        // Back stops the preview, starts the splash screen and finishes the list.
        activity.onBackPressed();
        assertEquals(State.STOPPED, state());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationWhilePlayingLeavesNoRowChecked() {
        toggle(1).performClick();
        // Recreating while row 1 plays gives a new activity; none of its first four toggles may
        // show as checked, and new boolean[4] holds only false values.
        controller.recreate();
        attach();
        boolean[] checked = new boolean[4];
        for (int i = 0; i < checked.length; i++) {
            checked[i] = toggle(i).isChecked();
        }
        assertArrayEquals(new boolean[4], checked);
    }
}
