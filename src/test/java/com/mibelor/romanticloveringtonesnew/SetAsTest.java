package com.mibelor.romanticloveringtonesnew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SetAsTest {

    /**
     * The order matters, because it is compared element by element with the permissions the
     * activity requests.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Row 3 is written to MA.clickedPosition, so it is the track every test sets.
     */
    private static final int TRACK = 3;

    private final Application app = RuntimeEnvironment.getApplication();
    private ProviderStandIn media;
    private ProviderStandIn contacts;
    private MPA activity;

    @Before
    public void setUp() {
        Host.mediaDecoder(60000);
        media = Robolectric.setupContentProvider(ProviderStandIn.class, MediaStore.AUTHORITY);
        contacts = Robolectric.setupContentProvider(ProviderStandIn.class, ContactsContract.AUTHORITY);
        MA.clickedPosition = TRACK;
        activity = Robolectric.buildActivity(MPA.class).setup().get();
    }

    /**
     * Grants or denies all five permissions, and sets the app op that decides whether the app may
     * write system settings to allowed or errored.
     */
    private void allow(boolean permissions, boolean writeSettings) {
        if (permissions) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        } else {
            shadowOf(app).denyPermissions(PERMISSIONS);
        }
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                writeSettings ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Taps a set-as row with every access given and answers the dialog with yes or no. */
    private Dialog answer(int row, int button) {
        allow(true, true);
        activity.findViewById(row).performClick();
        // The latest dialog is the set-as dialog that the row tap has just shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        return dialog;
    }

    private void assertWriteSettingsRequested() {
        // Code 2 is the write-settings request, aimed at this package through a "package:" uri.
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        assertEquals("package:" + app.getPackageName(), request.intent.getDataString());
    }

    private byte[] trackBytes() throws Exception {
        int[] songs = ReflectionHelpers.getField(activity, "songList");
        try (InputStream in = app.getResources().openRawResource(songs[TRACK])) {
            return in.readAllBytes();
        }
    }

    private String trackFile() {
        String[] names = ReflectionHelpers.getField(activity, "songNames");
        // The stored copy is named after the track's display name with ".mp3" added.
        return names[TRACK] + ".mp3";
    }

    /** Checks the copy in the folder and the one MediaStore row marked with flag, and gives its uri. */
    private Uri assertStored(String folder, String flag) throws Exception {
        byte[] track = trackBytes();
        // The copy under the app's external files folder must match the raw resource byte for
        // byte.
        assertArrayEquals(track, Files.readAllBytes(new File(app.getExternalFilesDir(folder), trackFile()).toPath()));
        // Exactly one MediaStore row must exist, flagged for this use and titled with the file
        // name; its content was written through openFile and must hold the same bytes.
        assertEquals(1, media.rows.size());
        Map.Entry<Uri, ContentValues> row = media.rows.entrySet().iterator().next();
        assertTrue(row.getValue().getAsBoolean(flag));
        assertEquals(trackFile(), row.getValue().getAsString(MediaStore.MediaColumns.TITLE));
        assertArrayEquals(track, Files.readAllBytes(media.content(row.getKey()).toPath()));
        return row.getKey();
    }

    @Test
    public void theGateAsksForPermissionsThenWriteSettingsThenShowsTheDialog() {
        // With nothing allowed, all five permissions are requested with code 1 and no dialog
        // appears.
        allow(false, false);
        activity.findViewById(R.id.llsrt).performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());

        // With permissions granted but settings access refused, the tap shows a toast and requests
        // write-settings access instead of showing the dialog.
        allow(true, false);
        activity.findViewById(R.id.llsat).performClick();
        assertEquals("Please enable this permission for " + app.getString(R.string.app_name),
                ShadowToast.getTextOfLatestToast());
        assertWriteSettingsRequested();

        // The four rows map in order to the four dialog titles.
        int[] rows = {R.id.llsrt, R.id.llsat, R.id.llscrt, R.id.llsnt};
        int[] titles = {R.string.set_as_ttl, R.string.set_as_ttl2, R.string.set_as_ttl3, R.string.set_as_ttl4};
        MediaPlayer player = ReflectionHelpers.getField(activity, "mMP");
        for (int i = 0; i < rows.length; i++) {
            allow(true, true);
            activity.findViewById(rows[i]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(app.getString(titles[i]), ((TextView) dialog.findViewById(R.id.tvSetAs)).getText().toString());
            // A ringing call arrives while the dialog is open; after no closes it, the player is
            // still asserted as started.
            Host.callState(TelephonyManager.CALL_STATE_RINGING);
            dialog.findViewById(R.id.btnno).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(State.STARTED, shadowOf(player).getState());
        }
    }

    @Test
    public void yesSetsTheRingtone() throws Exception {
        Dialog dialog = answer(R.id.llsrt, R.id.btnyes);
        Uri row = assertStored(Environment.DIRECTORY_RINGTONES, MediaStore.Audio.Media.IS_RINGTONE);
        // The default ringtone must point at the new MediaStore row.
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Ringtone has been set!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void yesSetsTheAlarmAndOpensTheAlarmScreen() throws Exception {
        Dialog dialog = answer(R.id.llsat, R.id.btnyes);
        Uri row = assertStored(Environment.DIRECTORY_ALARMS, MediaStore.Audio.Media.IS_ALARM);
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
        assertEquals("Alarm tone has been set!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The alarm path also starts the system screen for setting an alarm, which is recorded on
        // the application.
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void yesSetsTheNotificationSound() throws Exception {
        Dialog dialog = answer(R.id.llsnt, R.id.btnyes);
        Uri row = assertStored(Environment.DIRECTORY_NOTIFICATIONS, MediaStore.Audio.Media.IS_NOTIFICATION);
        assertEquals(row, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
        // The notification path also writes the row's uri as text into the system notification
        // sound setting.
        assertEquals(row.toString(), Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
        assertEquals("Notification tone has been set!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void yesPicksAContactAndGivesItTheRingtone() throws Exception {
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        ContentValues ann = new ContentValues();
        ann.put(ContactsContract.Contacts._ID, "7");
        ann.put(ContactsContract.Contacts.DISPLAY_NAME, "Ann");
        contacts.rows.put(contact, ann);

        Dialog dialog = answer(R.id.llscrt, R.id.btnyes);
        // Yes on the contact row does not set anything yet; it starts a contact pick with code 4.
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

        // A cancelled pick leaves the dialog open and the contact without a ringtone.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(dialog.isShowing());
        assertNull(ann.get(ContactsContract.Contacts.CUSTOM_RINGTONE));

        // A returned contact uri stores the track, puts the row's uri on the contact as its custom
        // ringtone and closes the dialog; the toast names the contact.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(contact));
        Uri row = assertStored(Environment.DIRECTORY_RINGTONES, MediaStore.Audio.Media.IS_RINGTONE);
        assertEquals(row.toString(), ann.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Ringtone assigned to: Ann", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void permissionAnswersLeadToWriteSettingsAToastOrTheSettingsDialog() {
        // A new int array holds only zeros, and zero is PERMISSION_GRANTED, so this is the
        // all-granted answer.
        int[] granted = new int[PERMISSIONS.length];
        allow(true, false);
        // All granted but settings access still refused leads on to the write-settings request.
        activity.onRequestPermissionsResult(1, PERMISSIONS, granted);
        assertWriteSettingsRequested();

        int[] denied = granted.clone();
        // Denying the first permission while a rationale should be shown gives only a toast, with
        // no dialog and no further request.
        denied[0] = PackageManager.PERMISSION_DENIED;
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        activity.onRequestPermissionsResult(1, PERMISSIONS, denied);
        assertEquals("Permission denied, Please allow permission for use it!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // With no rationale to show, the settings dialog appears; its btnS button opens this app's
        // details screen and closes the dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], false);
        activity.onRequestPermissionsResult(1, PERMISSIONS, denied);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnS).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertFalse(dialog.isShowing());

        // The same answer again shows a fresh dialog, which the ivC close button dismisses.
        activity.onRequestPermissionsResult(1, PERMISSIONS, denied);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ivC).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theWriteSettingsAnswerToastsWhetherAccessIsGiven() {
        allow(true, false);
        activity.findViewById(R.id.llsrt).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result code is cancelled in both answers; the toast depends only on whether settings
        // access is allowed when the answer arrives.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("Please enable system settings for use it!", ShadowToast.getTextOfLatestToast());
        allow(true, true);
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("System settings changed, Please click again for use it!", ShadowToast.getTextOfLatestToast());
    }
}
