/*
 * Stands in for phone features that the Robolectric tests need, giving them a fixed fake decoder,
 * a way to name a raw resource's data source, and call-state changes. mediaDecoder must run before
 * a player is prepared, and rawSource only matches what a player reports once that transform is
 * installed. assertCallsPauseAndResume drives callState through ringing, off-hook and idle and
 * reads the player's shadow state after each change.
 */
package com.mibelor.romanticloveringtonesnew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/** The parts of the phone that Robolectric lacks, as the tests give them. */
final class Host {

    private Host() {
    }

    /** A media decoder that gives every data source this duration; raw sounds are told apart by their offset. */
    static void mediaDecoder(int durationMillis) {
        // Every file-descriptor source becomes the string "offset N", so raw resources packed into
        // one file stay distinct by where they start.
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        // The second argument is a zero preparation delay, so preparing finishes at once and the
        // clip always lasts durationMillis.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
    }

    /** The data source a player gets for the raw resource. */
    static DataSource rawSource(int resId) throws IOException {
        try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getResources().openRawResourceFd(resId)) {
            return DataSource.toDataSource("offset " + afd.getStartOffset());
        }
    }

    /** A ringing and an answered call each pause the playing player, and each call's end resumes it. */
    static void assertCallsPauseAndResume(MediaPlayer player) {
        // The player must already be started; each of the two call states is followed by idle, and
        // the check after idle expects playback to have resumed.
        int[] calls = {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK};
        for (int call : calls) {
            callState(call);
            assertEquals(State.PAUSED, shadowOf(player).getState());
            callState(TelephonyManager.CALL_STATE_IDLE);
            assertEquals(State.STARTED, shadowOf(player).getState());
        }
    }

    /**
     * The tests rely on this change reaching the activities' call handling, since their pause and
     * resume checks come straight after it.
     */
    static void callState(int state) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(state);
    }
}
