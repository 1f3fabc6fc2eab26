/*
 * Plays a fixed list of bundled raw audio tracks through one MediaPlayer and lets the user make
 * the current track the device ringtone, alarm tone, notification sound or a contact's ringtone.
 * onCreate starts the track at MA.clickedPosition, and progUpdate refreshes the time labels and a
 * percent seek bar every 100 ms through the shared handler. Each "set as" row records its kind in
 * setAsType, passes the runtime permission and write-settings checks, then opens setAsDialog,
 * whose yes button copies the track to app storage, registers it with MediaStore and sets it
 * through RingtoneManager. Contact ringtones take a detour through a contact pick and
 * onActivityResult.
 */
package com.mibelor.romanticloveringtonesnew;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.AlarmClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves as both the completion listener for mMP and the change listener for spb; onCreate
 * registers it for both, so these callbacks always see this activity's player and seek bar.
 */
public class MPA extends Activity implements
        OnCompletionListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so it outlives a single activity instance. playSong and a play tap set it true,
     * while a pause tap, completion, back and destroy set it false. Pausing for a phone call
     * leaves it true, which is how the idle call state and the dialog close paths know to restart
     * playback.
     */
    private static boolean playing = false;
    /**
     * Banner from the adView2 view. It is paused while setAsDialog is open and in onPause, resumed
     * when the dialog closes and in onResume, and destroyed in onDestroy.
     */
    private AdView adView;
    /**
     * Built once in onCreate and used only for the banner; loadNativeAd builds its own request.
     */
    private AdRequest adRequest;
    /**
     * Both views are looked up again from every new setAsDialog, so they always point into the
     * most recently shown dialog.
     */
    private LinearLayout nativeAdContainer;
    private FrameLayout fl_adplaceholder;
    /**
     * Holds the latest loaded native ad, so it can be destroyed when a newer one arrives or when
     * the activity is destroyed.
     */
    private UnifiedNativeAd nativeAd;
    private ImageView ivB, ivIn;
    private LinearLayout llsrt, llsat, llsnt, llscrt;
    private ImageButton btnPlay, btnPrev, btnNext;
    private SeekBar spb;
    /**
     * May stay null if the service lookup returns nothing; onCreate registers the call listener
     * only when it is non-null.
     */
    private TelephonyManager telephonyManager;
    private TextView tvST, tvCT, tvTT;
    /**
     * Each show method builds a fresh Dialog and overwrites its field, so each field refers only
     * to the latest dialog.
     */
    private Dialog permissionDialog, setAsDialog;
    /**
     * One player is reused for every track: playSong resets it before loading the next one, and
     * onDestroy releases it.
     */
    private MediaPlayer mMP;
    private MediaTimeUtils utils;
    /**
     * Created while the activity is being constructed, so it is bound to the main thread's looper
     * and progUpdate may touch views directly.
     */
    private Handler handler = new Handler();
    // 1 = ringtone, 2 = alarm tone, 3 = contact ringtone, 4 = notification tone
    private static int setAsType = 0;

    // Index of the current song
    private int currentIndex = 0;

    /**
     * Parallel to songNames: index i selects both the raw resource and its display and file name.
     * Both arrays hold 51 entries, and currentIndex, next and previous all rely on them staying
     * the same length.
     */
    private int[] songList = {R.raw.rlr43, R.raw.rlr02, R.raw.rlr23, R.raw.rlr04, R.raw.rlr05, R.raw.rlr06, R.raw.rlr07,
            R.raw.rlr08, R.raw.rlr09, R.raw.rlr10, R.raw.rlr11, R.raw.rlr12,
            R.raw.rlr13, R.raw.rlr34, R.raw.rlr15, R.raw.rlr26, R.raw.rlr17,
            R.raw.rlr18, R.raw.rlr19, R.raw.rlr20, R.raw.rlr21, R.raw.rlr22,
            R.raw.rlr03, R.raw.rlr46, R.raw.rlr47, R.raw.rlr48,
            R.raw.rlr49, R.raw.rlr50, R.raw.rlr51, R.raw.rlr24, R.raw.rlr25,
            R.raw.rlr16, R.raw.rlr27, R.raw.rlr28, R.raw.rlr29, R.raw.rlr30, R.raw.rlr31,
            R.raw.rlr32, R.raw.rlr33, R.raw.rlr14, R.raw.rlr35, R.raw.rlr36, R.raw.rlr37, R.raw.rlr38,
            R.raw.rlr39, R.raw.rlr40, R.raw.rlr41, R.raw.rlr42, R.raw.rlr01, R.raw.rlr44, R.raw.rlr45};
    /**
     * Titles shown in tvST and reused as the saved file name, e.g. index 0 gives "Always.mp3".
     */
    private String[] songNames = {"Always", "BC - For Love", "Body Electric", "Come and Find Me Lover Boy", "Curious Groove",
            "Dreaming", "Electric Blue", "Eres mi Vida", "Felicidad", "Flirtations", "Forget Me Not",
            "Gentle Rain Falling", "Girl Tropicana", "I Luv U (Always)", "Infinite", "iSOULSA! MIX", "Li Adoro", "Light Of Dawn", "Little Romantic Piano", "Lost Dreams",
            "Love is Eternally 1", "Love is Eternally 2", "Love Night", "Love Ringtone 1", "Love Ringtone 2",
            "Love Ringtone 3", "Love Ringtone 4", "Love Ringtone 5", "Love Ringtone 6", "Loving You", "Lullaby", "Lumina Land",
            "Magicians Assistant", "Menudi Cuento", "No Love", "Offbeat", "Passionate Pleasures '87", "Piano Love Instrumental", "Precious Love",
            "Prelude No. 11", "Sailors", "Share Some Love", "So Nice", "Terindah (Lovely)", "The Streets Of Miami", "Time - Acoustic 1", "Time - Acoustic 2",
            "YokoLove 1", "YokoLove 2", "YokoLove 3", "YokoLove 4"};

    /**
     * Requested as one batch under request code 1. hasPermissions treats the batch as
     * all-or-nothing, so a single denied entry keeps every "set as" flow from reaching its dialog.
     */
    private static final String[] MANIFEST_PERMISSIONS = {
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Only on API 23 and later, and only when the app may not yet modify system settings: shows a
     * toast naming the app and opens the system write-settings screen for this package with
     * request code 2. When permission is already held, or on older versions, it does nothing. The
     * caller's dialog is not reopened afterwards, so the user has to tap the row again.
     */
    private void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean SysEnabled = Settings.System.canWrite(MPA.this);
            if (!SysEnabled) {
                Toast.makeText(MPA.this, "Please enable this permission for " + MPA.this.getApplicationInfo().loadLabel(MPA.this.getPackageManager()).toString(), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + MPA.this.getPackageName()));
                startActivityForResult(intent, 2);
            }
        }
    }


    /**
     * Checks that all given permissions are granted.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted and returns false. An empty list
        // returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only when the connectivity service exists and reports an active network that is
     * connected. Both ad loads are skipped when it returns false.
     */
    private boolean isNetworkConnected() {
        boolean isConnected = false;
        ConnectivityManager conMgr = (ConnectivityManager) MPA.this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr != null) {
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    /**
     * Shown when a permission was denied and the system will no longer show its own prompt. It
     * offers either closing the dialog or going to this app's details page in system settings,
     * where the user can grant the permission manually.
     */
    private void showPermissionDeniedDialog() {
        permissionDialog = new Dialog(MPA.this);
        permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        permissionDialog.setContentView(R.layout.dlg_naa);
        permissionDialog.setTitle("");
        permissionDialog.setCanceledOnTouchOutside(true);
        permissionDialog.setCancelable(true);
        permissionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        permissionDialog.show();

        // The close image only dismisses the dialog; any exception, for instance from dismissing
        // an already closed dialog, is printed and ignored.
        ImageView btnC = permissionDialog.findViewById(R.id.ivC);
        btnC.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    permissionDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The app settings screen is opened first and the dialog closed afterwards; if
        // openAppSettings fails, it logs internally and the dismiss still runs.
        Button btnS = permissionDialog.findViewById(R.id.btnS);
        btnS.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    openAppSettings();
                    permissionDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds every asset view in the inflated ad_unified layout to the ad view before setNativeAd
     * is called, then fills each view from the ad. Optional assets that are null are hidden: text,
     * button, price, store, rating and advertiser become INVISIBLE and keep their space, while a
     * missing icon becomes GONE and collapses. The headline is always set.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd,
                                  UnifiedNativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Must come after the asset views are registered and filled, because this call hands the
        // ad to the view along with those registered child views.
        adView.setNativeAd(nativeAd);

        // The video callback does nothing beyond the default onVideoEnd, so video ads just play
        // within the media view.
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
    }

    /**
     * Issues one native ad request using the unit id from the native_ad_id string resource. On
     * success the ad replaces whatever is in fl_adplaceholder. On failure the listener below
     * leaves the placeholder empty while the container stays visible.
     */
    private void loadNativeAd() {
        // fl_adplaceholder must already point into the current setAsDialog; showSetAsDialog sets it
        // before calling this.
        AdLoader.Builder builder = new AdLoader.Builder(MPA.this, getResources().getString(R.string.native_ad_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Before the field is overwritten, the previous ad gets the same destroy() call
                // onDestroy makes, so only the newest ad is held.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                // Inflated with no parent, because addView below attaches it to the placeholder.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                populateNativeAd(unifiedNativeAd, adView);
                // Clearing the placeholder first keeps exactly one ad view inside it.
                fl_adplaceholder.removeAllViews();
                fl_adplaceholder.addView(adView);
            }
        });

        // Load failures are ignored; no retry is made, and the error code is dropped.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Opens this package's system details page in a new task that keeps no history and stays out
     * of recents, so leaving settings returns straight to this activity. A missing settings
     * activity is only logged.
     */
    private void openAppSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            MPA.this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the confirmation dialog for the action stored in setAsType. It pauses the banner and
     * loads a native ad into the dialog when online, then wires the no and yes buttons. setAsType
     * must be set before this is called; with the value 0 none of the title branches or yes
     * branches match.
     */
    private void showSetAsDialog() {
        try {
            if (adView != null) {
                // The same call onPause makes. The paths that close the dialog make the onResume
                // counterpart, adView.resume().
                adView.pause();
            }
            // Full-screen, title-less dialog with a transparent background, so the dlg_set_as
            // layout draws all of the visible content.
            setAsDialog = new Dialog(MPA.this, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
            setAsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setAsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            setAsDialog.setContentView(R.layout.dlg_set_as);
            setAsDialog.setTitle("");
            // Neither back nor an outside touch closes it, so only the no button, a completed yes
            // action or the contact result handler dismisses it.
            setAsDialog.setCanceledOnTouchOutside(false);
            setAsDialog.setCancelable(false);
            setAsDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            setAsDialog.show();

            nativeAdContainer = setAsDialog.findViewById(R.id.llNAd);
            fl_adplaceholder = setAsDialog.findViewById(R.id.fl_adplaceholder);
            // Offline, the ad container is collapsed and no native request is made.
            if (isNetworkConnected()) {
                nativeAdContainer.setVisibility(View.VISIBLE);
                loadNativeAd();
            } else {
                nativeAdContainer.setVisibility(View.GONE);
            }

            TextView tvSetAs = setAsDialog.findViewById(R.id.tvSetAs);
            // Picks the title string for the stored action, from 1 (ringtone) to 4 (notification
            // tone). Any other value leaves whatever text the layout supplies.
            if (setAsType == 1) {
                Resources res = MPA.this.getResources();
                String text = res.getString(R.string.set_as_ttl);
                tvSetAs.setText(text);
            } else if (setAsType == 2) {
                // Only the alarm tone title is aligned to the start edge; the others keep the
                // layout's gravity.
                tvSetAs.setGravity(Gravity.START);
                Resources res = MPA.this.getResources();
                String text = res.getString(R.string.set_as_ttl2);
                tvSetAs.setText(text);
            } else if (setAsType == 3) {
                Resources res = MPA.this.getResources();
                String text = res.getString(R.string.set_as_ttl3);
                tvSetAs.setText(text);
            } else if (setAsType == 4) {
                Resources res = MPA.this.getResources();
                String text = res.getString(R.string.set_as_ttl4);
                tvSetAs.setText(text);
            }

            // Cancelling closes the dialog and undoes the banner pause. Playback restarts only if
            // the playing flag is still set.
            Button btnno = setAsDialog.findViewById(R.id.btnno);
            btnno.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        setAsDialog.dismiss();
                        if (adView != null) {
                            adView.resume();
                        }
                        if (playing) {
                            if (mMP != null) {
                                mMP.start();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Runs the action selected by setAsType on the track at currentIndex. Ringtone,
            // notification and pre-KitKat alarm close the dialog whether or not the write
            // succeeded, and show a toast only on success.
            Button btnyes = setAsDialog.findViewById(R.id.btnyes);
            btnyes.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (setAsType == 1) {
                            // setRingtone returns false on a failed resource read or file copy, in
                            // which case no toast is shown, but the dialog still closes below.
                            boolean setRing = setRingtone(songList[currentIndex]);
                            if (setRing) {
                                Toast.makeText(getApplicationContext(), "Ringtone has been set!", Toast.LENGTH_SHORT).show();
                            }
                            setAsDialog.dismiss();
                            if (adView != null) {
                                adView.resume();
                            }
                            if (playing) {
                                if (mMP != null) {
                                    mMP.start();
                                }
                            }
                        } else if (setAsType == 2) {
                            // From KitKat on, after saving the alarm tone this branch hands off to
                            // the alarm clock screen instead of resuming the banner or the player
                            // here.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                boolean isSet = setAlarmTone(songList[currentIndex]);
                                if (isSet) {
                                    Toast.makeText(getApplicationContext(), "Alarm tone has been set!", Toast.LENGTH_SHORT).show();
                                }
                                setAsDialog.dismiss();
                                try {
                                    // Launched from the application context, which requires
                                    // FLAG_ACTIVITY_NEW_TASK. A device without an app that handles
                                    // ACTION_SET_ALARM only gets a logged
                                    // ActivityNotFoundException.
                                    Intent alarmClockIntent = new Intent(AlarmClock.ACTION_SET_ALARM);
                                    alarmClockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getApplicationContext().startActivity(alarmClockIntent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Below KitKat the flow matches the ringtone branch: save, toast
                                // on success, close, resume the banner and restart playback if
                                // flagged.
                                boolean isSet = setAlarmTone(songList[currentIndex]);
                                if (isSet) {
                                    Toast.makeText(getApplicationContext(), "Alarm tone has been set!", Toast.LENGTH_SHORT).show();
                                }
                                setAsDialog.dismiss();
                                if (adView != null) {
                                    adView.resume();
                                }
                                if (playing) {
                                    if (mMP != null) {
                                        mMP.start();
                                    }
                                }
                            }

                        } else if (setAsType == 3) {
                            // Unlike the other types, this branch leaves setAsDialog open.
                            // onActivityResult with request code 4 dismisses it once the contact
                            // is updated, and a cancelled pick leaves it showing for the no
                            // button.
                            pickContact();
                        } else if (setAsType == 4) {
                            // Same close-and-resume sequence as the ringtone branch, with the
                            // notification writer.
                            boolean IsSet = setNotificationTone(songList[currentIndex]);
                            if (IsSet) {
                                Toast.makeText(getApplicationContext(), "Notification tone has been set!", Toast.LENGTH_SHORT).show();
                            }
                            setAsDialog.dismiss();
                            if (adView != null) {
                                adView.resume();
                            }
                            if (playing) {
                                if (mMP != null) {
                                    mMP.start();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the current track the default alarm sound. It reads the whole raw resource into memory
     * and writes it to the app's external alarms directory as "<song name>.mp3". It then asks the
     * media scanner to index the file, registers an alarm-flagged MediaStore entry and passes that
     * entry's URI to RingtoneManager. Returns false when a read, copy or stream step fails.
     * Returns true otherwise, including when setting the default throws, since that is only
     * logged.
     */
    private boolean setAlarmTone(int soundFile) {
        String sdPath;
        String fileName;
        String extr;
        final int sound = songList[currentIndex];
        InputStream fIn = getBaseContext().getResources().openRawResource(
                sound);
        int size;
        byte[] buffer;
        try {
            // The buffer is sized from available() and filled with a single read() call, so the
            // copy holds what those two calls report for the resource stream.
            size = fIn.available();
            buffer = new byte[size];
            fIn.read(buffer);
            fIn.close();
        } catch (IOException e) {
            return false;
        }
        // Example: at currentIndex 0 the file becomes "Always.mp3" inside
        // getExternalFilesDir(DIRECTORY_ALARMS). Choosing the same track again targets the same
        // path.
        fileName = songNames[currentIndex] + ".mp3";
        extr = Environment.DIRECTORY_ALARMS;
        File file = new File(getExternalFilesDir(extr),
                fileName);
        sdPath = file.getPath();

        FileOutputStream save;
        try {
            // An existing file is not deleted; the FileOutputStream below truncates it, so a
            // repeated set overwrites the earlier copy.
            if (!file.exists()) {
                file.createNewFile();
            }
            save = new FileOutputStream(sdPath);
            save.write(buffer);
            save.flush();
            save.close();
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        // Asks the media scanner to pick up the new file at sdPath.
        this.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(sdPath)));

        File k = new File(sdPath);

        // Row values: absolute path, file name as title, MP3 MIME type, and alarm rather than
        // music, so the entry can be offered as an alarm sound.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // From Android Q on, a new MediaStore audio row is inserted and the saved file's bytes are
        // streamed into it through the content resolver. That row's URI becomes the default alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = getContentResolver().insert(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream outputStream;
            try {
                outputStream = getContentResolver().openOutputStream(uri);
            } catch (Exception ex) {
                return false;
            }
            try {
                // The array is sized from the saved file's length, so one read() call is expected
                // to fill it before the bytes are written to the MediaStore stream.
                byte[] bytesArray = new byte[(int) k.length()];

                FileInputStream fis;
                try {
                    fis = new FileInputStream(k);
                    BufferedInputStream bis = new BufferedInputStream(fis);
                    bis.read(bytesArray, 0, bytesArray.length);
                    bis.close();

                    outputStream.write(bytesArray);
                    outputStream.close();
                    outputStream.flush();

                } catch (IOException e) {
                    return false;
                }
            } catch (Exception ex) {
                return false;
            } finally {
                // The stream is closed again here on every path. An exception from this close
                // returns false, even after a successful copy.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception ex) {
                        return false;
                    }
                }
            }

            try {
                // Changing a default system sound requires the write-settings permission that the
                // request methods check before the dialog opens. Any Throwable here is only
                // printed.
                RingtoneManager.setActualDefaultRingtoneUri(
                        MPA.this, RingtoneManager.TYPE_ALARM, uri);
            } catch (Throwable t) {
                t.printStackTrace();
            }

        } else {
            // Before Android Q, the row is keyed by the file path: any earlier row whose DATA
            // column equals this exact absolute path is deleted first, so setting the same track
            // twice leaves a single entry.
            Uri uri2 = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
            if (uri2 != null) {
                // Delete old insert if any.
                getContentResolver().delete(uri2,
                        MediaStore.MediaColumns.DATA + "=\""
                                + k.getAbsolutePath() + "\"", null);
            }

            Uri newUri = MediaStore.Audio.Media
                    .getContentUriForPath(k.getAbsolutePath());

            // The inserted row's URI becomes the default alarm; a failure of that call is printed
            // and true is still returned.
            Uri insertedUri = getContentResolver().insert(newUri, values);
            try {
                RingtoneManager.setActualDefaultRingtoneUri(
                        MPA.this, RingtoneManager.TYPE_ALARM,
                        insertedUri);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Records the contact action in setAsType and then walks the same gate as the other request
     * methods: runtime permissions first, then write settings, then the dialog. The onClick for
     * this row has already paused the banner.
     */
    private void requestContactRingtone() {
        try {
            setAsType = 3;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!hasPermissions(MPA.this, MANIFEST_PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MPA.this, MANIFEST_PERMISSIONS, 1);
                } else {
                    if (!Settings.System.canWrite(MPA.this)) {
                        requestWriteSettings();
                    } else {
                        showSetAsDialog();
                    }
                }
            } else {
                showSetAsDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as setAlarmTone, but with the notifications directory and an IS_NOTIFICATION row.
     * Besides RingtoneManager, it also writes the URI to the NOTIFICATION_SOUND system setting.
     * Returns false on read, copy or stream failures and true otherwise, even if setting the
     * default throws.
     */
    private boolean setNotificationTone(int soundFile) {
        String sdPath;
        String fileName;
        String extr;
        final int sound = songList[currentIndex];
        InputStream fIn = getBaseContext().getResources().openRawResource(
                sound);
        int size;
        byte[] buffer;
        try {
            size = fIn.available();
            buffer = new byte[size];
            fIn.read(buffer);
            fIn.close();
        } catch (IOException e) {
            return false;
        }
        fileName = songNames[currentIndex] + ".mp3";
        // Example: at currentIndex 0 the copy is written to "Always.mp3" inside
        // getExternalFilesDir(DIRECTORY_NOTIFICATIONS).
        extr = Environment.DIRECTORY_NOTIFICATIONS;
        File file = new File(getExternalFilesDir(extr),
                fileName);
        sdPath = file.getPath();

        FileOutputStream save;


        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            save = new FileOutputStream(sdPath);
            save.write(buffer);
            save.flush();
            save.close();
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        this.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(sdPath)));

        File k = new File(sdPath);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

        // Android Q and later: insert a fresh row, then stream the saved file into it, exactly as
        // in the alarm writer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = getContentResolver().insert(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);


            OutputStream outputStream;
            try {
                outputStream = getContentResolver().openOutputStream(uri);
            } catch (Exception ex) {
                return false;
            }
            try {
                byte[] bytesArray = new byte[(int) k.length()];

                FileInputStream fis;
                try {
                    fis = new FileInputStream(k);
                    BufferedInputStream bis = new BufferedInputStream(fis);
                    bis.read(bytesArray, 0, bytesArray.length);
                    bis.close();

                    outputStream.write(bytesArray);
                    outputStream.close();
                    outputStream.flush();

                } catch (IOException e) {
                    return false;
                }
            } catch (Exception ex) {
                return false;
            } finally {
                // A second close on every path; if it throws, false is returned even after a good
                // copy.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception ex) {
                        return false;
                    }
                }
            }

            try {
                RingtoneManager.setActualDefaultRingtoneUri(
                        MPA.this, RingtoneManager.TYPE_NOTIFICATION, uri);
                // The same URI is stored directly in the NOTIFICATION_SOUND system setting, which
                // also depends on the write-settings permission.
                Settings.System.putString(getContentResolver(),
                        Settings.System.NOTIFICATION_SOUND, uri.toString());
            } catch (Throwable t) {
                t.printStackTrace();
            }

        } else {
            // Before Q: drop any row with this exact path, insert a new one and point both the
            // default notification and NOTIFICATION_SOUND at it.
            Uri uri2 = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
            if (uri2 != null) {
                // Delete old insert if any.
                getContentResolver().delete(uri2,
                        MediaStore.MediaColumns.DATA + "=\""
                                + k.getAbsolutePath() + "\"", null);
            }

            Uri newUri = MediaStore.Audio.Media
                    .getContentUriForPath(k.getAbsolutePath());

            Uri insertedUri = getContentResolver().insert(newUri, values);
            try {
                RingtoneManager.setActualDefaultRingtoneUri(
                        MPA.this,
                        RingtoneManager.TYPE_NOTIFICATION, insertedUri);
                Settings.System.putString(getContentResolver(),
                        Settings.System.NOTIFICATION_SOUND, insertedUri.toString());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Records action 2 for the alarm tone. The dialog opens only once all five permissions and the
     * write-settings permission are held. On API 23 and later, a missing permission triggers a
     * request and returns without showing the dialog, so the user must tap the row again after
     * granting.
     */
    private void requestAlarmTone() {
        try {
            setAsType = 2;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!hasPermissions(MPA.this, MANIFEST_PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MPA.this, MANIFEST_PERMISSIONS, 1);
                } else {
                    if (!Settings.System.canWrite(MPA.this)) {
                        requestWriteSettings();
                    } else {
                        showSetAsDialog();
                    }
                }
            } else {
                showSetAsDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system contact picker. The chosen contact comes back with request code 4. A
     * failure to launch the picker is only logged and leaves setAsDialog open.
     */
    private void pickContact() {
        try {
            Intent cIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // Request code 4. The pick is handled in onActivityResult, which also closes setAsDialog.
            startActivityForResult(cIntent, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records action 4 for the notification tone and passes through the same permission,
     * write-settings and dialog sequence as requestAlarmTone.
     */
    private void requestNotificationTone() {
        try {
            setAsType = 4;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!hasPermissions(MPA.this, MANIFEST_PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MPA.this, MANIFEST_PERMISSIONS, 1);
                } else {
                    if (!Settings.System.canWrite(MPA.this)) {
                        requestWriteSettings();
                    } else {
                        showSetAsDialog();
                    }
                }
            } else {
                showSetAsDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records action 1 for the ringtone. Example on API 23 and later: with READ_CONTACTS still
     * missing, the permission prompt appears and no dialog opens. Once everything is granted and
     * system settings may be written, showSetAsDialog opens. Below API 23, the dialog always opens
     * directly.
     */
    private void requestRingtone() {
        try {
            setAsType = 1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!hasPermissions(MPA.this, MANIFEST_PERMISSIONS)) {
                    ActivityCompat.requestPermissions(MPA.this, MANIFEST_PERMISSIONS, 1);
                } else {
                    if (!Settings.System.canWrite(MPA.this)) {
                        requestWriteSettings();
                    } else {
                        showSetAsDialog();
                    }
                }
            } else {
                showSetAsDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops progress updates while the user drags the seek bar.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Without this, progUpdate would keep moving the thumb back to the playback position while
        // the user drags it.
        handler.removeCallbacks(progUpdate);
    }

    /**
     * Loads the track at the given songList index into the shared player, starts it synchronously
     * and refreshes the title, the pause icon and the seek bar. The caller updates currentIndex
     * afterwards. Illegal-argument, illegal-state and IO failures are printed and leave the
     * previous state of the labels and icon.
     */
    public void playSong(int id) {
        // Raw resources live inside the package file, so the player is given the descriptor
        // together with the track's start offset and declared length rather than a path.
        AssetFileDescriptor afd = getResources().openRawResourceFd(songList[id]);

        try {
            // Resetting first returns the player to its idle state, which setDataSource needs when
            // a track was already loaded.
            mMP.reset();
            mMP.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            // prepare() blocks until the track can play, so start() right after it is valid.
            mMP.prepare();
            mMP.start();
            playing = true;

            // Updating player info
            String songName = songNames[id];
            tvST.setText(songName);

            // Set buttons
            btnPlay.setImageResource(R.drawable.btn_pause2);

            // set seek bar default value 0
            spb.setProgress(0);
            // Update the maximum value
            spb.setMax(100);
            // The bar runs from 0 to 100 as a percent of the track, which matches the percent that
            // progUpdate computes and the value onStopTrackingTouch converts back to a position.
            startProgressUpdates();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The player keeps its own copy of the descriptor, so this one is closed on every path.
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The first tick comes 100 ms from now; progUpdate then reschedules itself until its callbacks
     * are removed from the handler.
     */
    public void startProgressUpdates() {
        handler.postDelayed(progUpdate, 100);
    }

    /**
     * Makes the current track the default ringtone by the same route as setAlarmTone, using the
     * ringtones directory and an IS_RINGTONE row. Returns false on read, copy or stream failures,
     * and true otherwise, including when RingtoneManager throws.
     */
    public boolean setRingtone(int soundFile) {
        String sdPath;
        String fileName;
        String extr;
        final int sound = songList[currentIndex];
        InputStream fIn = getBaseContext().getResources().openRawResource(
                sound);
        int size;
        byte[] buffer;
        try {
            size = fIn.available();
            buffer = new byte[size];
            fIn.read(buffer);
            fIn.close();
        } catch (IOException e) {
            return false;
        }
        fileName = songNames[currentIndex] + ".mp3";
        // Example: at currentIndex 0 the copy goes to "Always.mp3" inside
        // getExternalFilesDir(DIRECTORY_RINGTONES), the same path the contact ringtone flow writes
        // to.
        extr = Environment.DIRECTORY_RINGTONES;
        File file = new File(getExternalFilesDir(extr),
                fileName);
        sdPath = file.getPath();

        FileOutputStream save;

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            save = new FileOutputStream(sdPath);
            save.write(buffer);
            save.flush();
            save.close();
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        this.sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(sdPath)));

        File k = new File(sdPath);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // Android Q and later: insert a fresh ringtone row, stream the saved file into it and make
        // that row the default ringtone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = getContentResolver().insert(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);


            OutputStream outputStream;
            try {
                outputStream = getContentResolver().openOutputStream(uri);
            } catch (Exception ex) {
                return false;
            }
            try {
                byte[] bytesArray = new byte[(int) k.length()];

                FileInputStream fis;
                try {
                    fis = new FileInputStream(k);
                    BufferedInputStream bis = new BufferedInputStream(fis);
                    bis.read(bytesArray, 0, bytesArray.length);
                    bis.close();

                    outputStream.write(bytesArray);
                    outputStream.close();
                    outputStream.flush();

                } catch (IOException e) {
                    return false;
                }
            } catch (Exception ex) {
                return false;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception ex) {
                        return false;
                    }
                }
            }

            try {
                RingtoneManager.setActualDefaultRingtoneUri(
                        MPA.this, RingtoneManager.TYPE_RINGTONE, uri);
            } catch (Throwable t) {
                t.printStackTrace();
            }

        } else {
            // Before Q: delete any row with this exact path, insert a new one and make it the
            // default ringtone.
            Uri uri2 = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
            if (uri2 != null) {
                // Delete old insert if any.
                getContentResolver().delete(uri2,
                        MediaStore.MediaColumns.DATA + "=\""
                                + k.getAbsolutePath() + "\"", null);
            }

            Uri newUri = MediaStore.Audio.Media
                    .getContentUriForPath(k.getAbsolutePath());

            Uri insertedUri = getContentResolver().insert(newUri, values);
            try {
                RingtoneManager.setActualDefaultRingtoneUri(
                        MPA.this, RingtoneManager.TYPE_RINGTONE,
                        insertedUri);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Handles the results of the two activities this screen starts: code 2 from the write-settings
     * screen and code 4 from the contact picker. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only reports the outcome in a toast. The pending "set as" action is not resumed, so the
        // user taps the row again.
        if (requestCode == 2) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean SysEnabled = Settings.System.canWrite(MPA.this);
                Toast toast;
                if (SysEnabled) {
                    toast = Toast.makeText(MPA.this, "System settings changed, Please click again for use it!", Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(MPA.this, "Please enable system settings for use it!", Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        } else {
            // On RESULT_OK the current track is saved as a ringtone entry, and that entry's URI
            // becomes the chosen contact's custom ringtone. A cancelled pick does nothing, leaving
            // setAsDialog open for its no button.
            if (requestCode == 4) {
                try {
                    if (resultCode == RESULT_OK) {
                        Uri uri;
                        String sdPath;
                        String fileName;
                        String extr;
                        // Same copy to the ringtones directory as setRingtone. A read or write
                        // failure returns silently, with the dialog still open and no contact
                        // changed.
                        final int sound = songList[currentIndex];
                        InputStream fIn = getBaseContext().getResources().openRawResource(
                                sound);
                        int size;
                        byte[] buffer;
                        try {
                            size = fIn.available();
                            buffer = new byte[size];
                            fIn.read(buffer);
                            fIn.close();
                        } catch (IOException e) {
                            return;
                        }
                        fileName = songNames[currentIndex] + ".mp3";
                        extr = Environment.DIRECTORY_RINGTONES;
                        File file = new File(getExternalFilesDir(extr),
                                fileName);
                        sdPath = file.getPath();
                        FileOutputStream save;
                        try {
                            if (!file.exists()) {
                                file.createNewFile();
                            }
                            save = new FileOutputStream(sdPath);
                            save.write(buffer);
                            save.flush();
                            save.close();
                        } catch (FileNotFoundException e) {
                            return;
                        } catch (IOException e) {
                            return;
                        }
                        MPA.this.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(sdPath)));

                        File k = new File(sdPath);

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, k.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, fileName);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                        // Android Q and later: the inserted row's URI is kept in uri whether or
                        // not copying the bytes into it succeeds.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            uri = getContentResolver().insert(
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);


                            OutputStream outputStream = null;
                            try {
                                outputStream = getContentResolver().openOutputStream(uri);
                                byte[] bytesArray = new byte[(int) k.length()];

                                FileInputStream fis;
                                try {
                                    fis = new FileInputStream(k);
                                    BufferedInputStream bis = new BufferedInputStream(fis);
                                    bis.read(bytesArray, 0, bytesArray.length);
                                    bis.close();

                                    outputStream.write(bytesArray);
                                    outputStream.close();
                                    outputStream.flush();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception ignored) {
                                // A failed copy still lets the contact get the inserted entry
                            } finally {
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }

                        } else {
                            // Before Q: any row with this exact path is deleted first, and the
                            // newly inserted row's URI is what the contact will reference.
                            Uri uri2 = MediaStore.Audio.Media.getContentUriForPath(k.getAbsolutePath());
                            if (uri2 != null) {

                                getContentResolver().delete(uri2,
                                        MediaStore.MediaColumns.DATA + "=\""
                                                + k.getAbsolutePath() + "\"", null);
                            }

                            Uri newUri = MediaStore.Audio.Media
                                    .getContentUriForPath(k.getAbsolutePath());

                            uri = getContentResolver().insert(newUri, values);

                        }


                        // The picker returns a contact URI. Its last path segment is kept as
                        // rawId; for a URI ending in "/42" that is "42".
                        Uri contactData = data.getData();

                        String rawId = contactData.getLastPathSegment();
                        final String[] projection = {
                                ContactsContract.CommonDataKinds.Phone._ID,
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
                        };

                        // The picked contact row gives its _ID and display name. Only the first
                        // row is read, and the cursor is closed once both values are copied.
                        Cursor cursor = MPA.this.getContentResolver().query(contactData, projection, null, null, null);
                        cursor.moveToFirst();


                        final String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone._ID));
                        final String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                        // The update targets the contact's row under Contacts.CONTENT_URI,
                        // addressed by the queried _ID.
                        Uri ContactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);

                        cursor.close();
                        try {
                            ContentValues values2 = new ContentValues();
                            // CUSTOM_RINGTONE holds the MediaStore URI as a string. A null uri
                            // from a failed insert makes toString() throw, which the
                            // NullPointerException handler below only prints, leaving the dialog
                            // open.
                            values2.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, rawId);
                            values2.put(ContactsContract.Data.CUSTOM_RINGTONE, uri.toString());

                            getContentResolver().update(ContactUri,
                                    values2, null, null);


                            Toast.makeText(MPA.this, "Ringtone assigned to: " + name, Toast.LENGTH_LONG).show();

                            // Closing happens only after a successful update, followed by the same
                            // banner resume and conditional playback restart as the other actions.
                            setAsDialog.dismiss();

                            if (adView != null) {
                                adView.resume();
                            }
                            if (playing) {
                                if (mMP != null) {
                                    mMP.start();
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops playback, clears every pending handler callback and unregisters the call listener
     * before finishing. Without that, a later call-state change could restart the player after it
     * has been released. The slide transition is applied after super, so it overrides the default
     * exit animation.
     */
    @Override
    public void onBackPressed() {
        if (mMP.isPlaying()) {
            if (mMP != null) {
                mMP.stop();
                playing = false;
            }
        }
        handler.removeCallbacks(progUpdate);
        // Passing null removes every callback and message on this handler, which also covers any
        // extra progUpdate posts queued by repeated playSong calls.
        handler.removeCallbacksAndMessages(null);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onBackPressed();
        overridePendingTransition(R.anim.s_left_in, R.anim.s_right_out);
    }

    /**
     * Stops the player and rewinds it when playback completes.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        // Clears the playing flag so that neither the idle call state nor closing the dialog
        // restarts a finished track. Switching the icon to play means the next tap starts the
        // track again from the rewound position.
        if (player.isPlaying()) {
            if (player != null) {
                player.pause();
                player.stop();
            }
        }
        playing = false;
        // Set Button cover to Play
        btnPlay.setImageResource(R.drawable.btn_play2);
        // Rewinding lets the play button's start() begin from the beginning. The progress loop
        // keeps running and shows the rewound position.
        player.seekTo(0);
    }

    /**
     * Seeks to the chosen position and resumes progress updates.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Callbacks are removed before seeking, so no tick can run between the seek and the
        // restart. The new position comes from utils.percentToMillis, applied to the bar's 0 to
        // 100 progress and the track's duration in milliseconds.
        handler.removeCallbacks(progUpdate);
        int totalDuration = mMP.getDuration();
        int seekPos = utils.percentToMillis(seekBar.getProgress(),totalDuration);

        mMP.seekTo(seekPos);

        startProgressUpdates();
    }

    /**
     * Self-rescheduling tick that is posted by startProgressUpdates and stopped only by removing
     * its callbacks from the handler. Each run shows the formatted total and elapsed time and
     * moves the seek bar to the elapsed percent from utils.getPercent.
     */
    private Runnable progUpdate = new Runnable() {
        public void run() {
            long totalD = mMP.getDuration();
            long currentD = mMP.getCurrentPosition();

            tvTT.setText("" + utils.formatTime(totalD));
            tvCT.setText("" + utils.formatTime(currentD));

            // Updating progress bar
            int progress = utils.getPercent(currentD, totalD);
            // Posting itself again keeps the loop alive at about ten updates per second while
            // playing, paused or finished.
            spb.setProgress(progress);


            // Running this thread after 100 milliseconds
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Pauses playback when a call rings or goes off-hook, and restarts it when the line goes idle.
     * Because a call pause keeps the playing flag true, the idle state resumes only tracks the
     * user had not paused or let finish. Any exception is printed so call-state delivery
     * continues.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            try {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call: Pause music
                    if (mMP.isPlaying() && mMP != null) {
                        mMP.pause();
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    //Not in call: Play music
                    if (playing && mMP != null)
                        mMP.start();

                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    //A call is dialing, active or on hold
                    //Pause music
                    if (mMP.isPlaying() && mMP != null)
                        mMP.pause();

                }
                // The default handling runs after this listener's own handling of every state.
                super.onCallStateChanged(state, incomingNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets up the screen, the banner, the call listener and the player, starts the selected track
     * and wires every control. All of this runs inside one try block, so an exception partway
     * through is printed and leaves the later listeners unset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a CrashHandler for this activity as the process-wide default handler for
        // uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.amp);
        try {
            adRequest = new AdRequest.Builder().build();

            adView = findViewById(R.id.adView2);

            // The banner request is sent only when a network is connected; offline, the banner
            // stays empty for this instance.
            if (isNetworkConnected()) {
                adView.loadAd(adRequest);
            }

            ivB = findViewById(R.id.ivB);
            ivIn = findViewById(R.id.ivIn);
            llsrt = findViewById(R.id.llsrt);
            llsat = findViewById(R.id.llsat);
            llsnt = findViewById(R.id.llsnt);
            llscrt = findViewById(R.id.llscrt);
            btnPrev = findViewById(R.id.btnPrev);
            btnPlay = findViewById(R.id.btnPlay);
            btnNext = findViewById(R.id.btnNext);
            spb = findViewById(R.id.spb);
            tvST = findViewById(R.id.tvST);
            tvCT = findViewById(R.id.tvCT);
            tvTT = findViewById(R.id.tvTT);

            // Registered for call-state changes only when the service exists. Back, ivB and
            // onDestroy unregister it.
            telephonyManager = (TelephonyManager) MPA.this.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

            // The starting track index is taken from MA.clickedPosition and must be a valid
            // songList index, because playSong reads both arrays with it.
            currentIndex = MA.clickedPosition;

            // The player and utils are created before the listeners and the first playSong, which
            // use them immediately.
            mMP = new MediaPlayer();
            utils = new MediaTimeUtils();

            // Listeners
            spb.setOnSeekBarChangeListener(MPA.this);
            mMP.setOnCompletionListener(MPA.this);

            // Play the selected song
            playSong(currentIndex);

        /*
         * Play button click event plays a song and changes button to pause
         * image pauses a song and changes button to play image
         */
            btnPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Toggles between pause and resume without resetting the track, and keeps
                        // the playing flag and the button icon in step with the player.
                        if (mMP.isPlaying()) {
                            if (mMP != null) {
                                mMP.pause();
                                // Changing button image to play button
                                playing = false;
                                btnPlay.setImageResource(R.drawable.btn_play2);
                            }
                        } else {
                            // Resume song
                            if (mMP != null) {
                                mMP.start();
                                // Changing button image to pause button
                                playing = true;
                                btnPlay.setImageResource(R.drawable.btn_pause2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        /*
         * Next button plays the next song, wrapping to the first one
         */
            btnNext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // check if next song is there or not
                        if (currentIndex < (songList.length - 1)) {
                            // The index moves only after playSong returns. Example: at index 50,
                            // the last of 51, the next tap plays index 0 and stores 0.
                            playSong(currentIndex + 1);
                            currentIndex = currentIndex + 1;
                        } else {
                            // play first song
                            playSong(0);
                            currentIndex = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        /*
         * Previous button plays the previous song, wrapping to the last one
         */
            btnPrev.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // At index 0 the previous tap wraps to index 50 (songList.length - 1) and
                        // stores it after playing.
                        if (currentIndex > 0) {
                            playSong(currentIndex - 1);
                            currentIndex = currentIndex - 1;
                        } else {
                            // play last song
                            playSong(songList.length - 1);
                            currentIndex = songList.length - 1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The back image stops playback, clears callbacks and unregisters the call listener,
            // then calls onBackPressed, which repeats those steps before finishing and sets the
            // same transition.
            ivB.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (mMP.isPlaying()) {
                            if (mMP != null) {
                                mMP.stop();
                                playing = false;
                            }
                        }
                        handler.removeCallbacks(progUpdate);
                        handler.removeCallbacksAndMessages(null);
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                        onBackPressed();
                        overridePendingTransition(R.anim.s_left_in, R.anim.s_right_out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Opens AboutActivity with a slide-in transition; a launch failure is only logged.
            ivIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(MPA.this, AboutActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.s_right_in, R.anim.s_left_out);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Each "set as" row starts its request method, which stores the action in setAsType
            // before any permission or dialog step.
            llsrt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        requestRingtone();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            llsat.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        requestAlarmTone();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The contact row pauses the banner before starting its request, and showSetAsDialog
            // pauses it again when the dialog opens.
            llscrt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (adView != null) {
                            adView.pause();
                        }
                        requestContactRingtone();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            llsnt.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        requestNotificationTone();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the player, clears handler callbacks, destroys both ads and unregisters
     * the call listener. After release, mMP must not be used by any later callback.
     */
    @Override
    public void onDestroy() {
        if (mMP.isPlaying()) {
            if (mMP != null) {
                mMP.stop();
                playing = false;
                btnPlay.setBackgroundResource(R.drawable.btn_play2);
            }
        }
        // release() frees the player whether it was stopped above or already idle or finished.
        mMP.release();
        handler.removeCallbacks(progUpdate);
        handler.removeCallbacksAndMessages(null);
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Paired with the adView.resume() call in onResume; showSetAsDialog uses the same pair while
        // its dialog is open.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Intentionally empty: dragging only moves the thumb, and the seek is applied once in
     * onStopTrackingTouch when the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromTouch) {

    }

    /**
     * Handles the batch request with code 1. Any denial blocks the write-settings step. A denial
     * the system will not prompt for again opens the settings dialog, while other denials show a
     * toast each. If every result is granted, requestWriteSettings follows, but the dialog still
     * waits for another tap on the row.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            boolean canWrite = true;
            boolean showRational = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                    // When the rationale check returns false for a denied permission, the system
                    // would no longer show its own prompt, so the app's dialog points the user to
                    // the settings page instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[i])) {
                        showRational = true;
                    } else {
                        Toast.makeText(MPA.this, "Permission denied, Please allow permission for use it!", Toast.LENGTH_LONG).show();
                    }
                    // Example: READ_PHONE_STATE denied permanently and the other four granted
                    // gives showRational true and canWrite false, so only the permission dialog
                    // appears.
                    canWrite = false;
                }
            }
            if (showRational) {
                showPermissionDeniedDialog();
            }
            // An empty grantResults array, such as from an interrupted request, leaves canWrite
            // true, so the write-settings step still runs.
            if (canWrite) {
                requestWriteSettings();
            }
        }
    }

    /**
     * Resumes the banner each time the activity returns to the foreground, pairing with the pause
     * in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
