/*
 * Shows a list of bundled ringtones, plays the tapped one from raw resources through one shared
 * MediaPlayer, and shows banner, interstitial and native ads around it. Row state lives in
 * isChecked, indexed by list position, with playingIndex naming the row last toggled. The row
 * toggle and the list item click both route through the same check-and-play logic and call
 * playRawResource. The phone-call listener and the completion callback read and clear that same
 * state. Tapping a row's icon stops playback, counts the tap, and opens MPA, showing an
 * interstitial first if one is loaded.
 */
package com.mibelor.romanticloveringtonesnew;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;

public class MA extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

	private RingtoneAdapter adapter;
	private Resources res;
	private TextView titleView;
	private ListView listView;
	private AdView adView;
	private InterstitialAd interstitialAd;
	private AdRequest adRequest;
	/**
	 * Static, so this and the other static fields below are shared by every instance of this
	 * activity and outlive a recreation of it within the same process.
	 */
	private static int selectedIndex;
	private static int clickedTag;
	/**
	 * Set true only after playRawResource starts a track, and set false when playback is stopped
	 * by the app. A call pausing the player leaves it true, which is what lets the call-idle
	 * branch resume the track.
	 */
	private static boolean isPlaying;
	private static int playingIndex;
	/**
	 * Package-visible rather than private, so other classes in the package can read the row whose
	 * icon or item was tapped last.
	 */
	static int clickedPosition;
	private String[] songNames;
	private ImageView iconView;
	private AudioManager audioManager;
	private SeekBar volumeBar;
	private MediaPlayer mediaPlayer;
	private ToggleButton tbPlay;
	/**
	 * Counts icon taps since the last back press or destroy. showAdAndOpenScreen reloads the
	 * interstitial only when this is 2, 5 or 8.
	 */
	private static int interstitialCounter;
	private TelephonyManager telephonyManager;
	private FrameLayout adPlaceholder;
	private UnifiedNativeAd nativeAd;
	//====================================================
	private boolean autoAdvanceFromList = false;
	private boolean autoAdvanceFromRow = false;
	private boolean autoAdvanceOnCompletion = false;
	private int loopCounter = 0;
	private int loopFloor = 0;

	/**
	 * Every row uses the same drawable. A row's position indexes this array, SongResIds and
	 * isChecked alike, and each of the three holds 51 entries.
	 */
	private Integer[] iconIds = {R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st,
			R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st,
			R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st,
			R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st,
			R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st,
			R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st,
			R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st,
			R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st,
			R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st,
			R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st, R.drawable.btn_st,
			R.drawable.btn_st, R.drawable.btn_st};

	// All ringtones will be here in this array and from this list they'll be refered from other places using their index.
	//===========================================
	private int[] SongResIds = {R.raw.rlr43,
			R.raw.rlr02,
			R.raw.rlr23,
			R.raw.rlr04,
			R.raw.rlr05,
			R.raw.rlr06,
			R.raw.rlr07,
			R.raw.rlr08,
			R.raw.rlr09,
			R.raw.rlr10,
			R.raw.rlr11,
			R.raw.rlr12,
			R.raw.rlr13,
			R.raw.rlr34,
			R.raw.rlr15,
			R.raw.rlr26,
			R.raw.rlr17,
			R.raw.rlr18,
			R.raw.rlr19,
			R.raw.rlr20,
			R.raw.rlr21,
			R.raw.rlr22,
			R.raw.rlr03,
			R.raw.rlr46,
			R.raw.rlr47,
			R.raw.rlr48,
			R.raw.rlr49,
			R.raw.rlr50,
			R.raw.rlr51,
			R.raw.rlr24,
			R.raw.rlr25,
			R.raw.rlr16,
			R.raw.rlr27,
			R.raw.rlr28,
			R.raw.rlr29,
			R.raw.rlr30,
			R.raw.rlr31,
			R.raw.rlr32,
			R.raw.rlr33,
			R.raw.rlr14,
			R.raw.rlr35,
			R.raw.rlr36,
			R.raw.rlr37,
			R.raw.rlr38,
			R.raw.rlr39,
			R.raw.rlr40,
			R.raw.rlr41,
			R.raw.rlr42,
			R.raw.rlr01,
			R.raw.rlr44,
			R.raw.rlr45};


	/**
	 * One flag per row, true while that row's toggle is shown as playing. getView reads it to set
	 * each toggle, and onCreate replaces it with the saved copy after a recreation.
	 */
	private boolean[] isChecked = {false, false, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false, false,
			false, false};

	// Here a PhoneStateListener is made for catching Call and its state
	//=================================================================================================

	private PhoneStateListener phoneStateListener = new PhoneStateListener()
	{
		// Ringing and off-hook both pause without touching isPlaying. For example, a track playing
		// when a call rings is paused, and when the call ends the IDLE state sees isPlaying still
		// true and calls start() to resume from the paused spot.
		public void onCallStateChanged (int state,String incomingNumber) {
			try {
				if(state == TelephonyManager.CALL_STATE_RINGING)
				{
					if(mediaPlayer.isPlaying()&&mediaPlayer!=null)
					{
						mediaPlayer.pause();
					}
				}
				else if(state == TelephonyManager.CALL_STATE_IDLE)
				{
					if(isPlaying){
						if(mediaPlayer!=null)
						{
							mediaPlayer.start();
						}
					}
				}
				else if(state == TelephonyManager.CALL_STATE_OFFHOOK){

					if(mediaPlayer.isPlaying()&&mediaPlayer!=null)
					{
						mediaPlayer.pause();
					}
				}
				// This runs after the player handling, inside the same try, so a failure above
				// skips it.
				super.onCallStateChanged (state,incomingNumber);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	//=======================================================================================
	// The adapter is connecting the main listView with its omages and audio so that they
	//can be clicked better and audio file will play when they are clicked
	//==================================================

	public class RingtoneAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// The row count comes from the string array loaded in onCreate, not from the resource
			// arrays above.
			return songNames.length;	// by the list o0f songNames.length which is a name array shows on the screen
		}

		@Override
		public Object getItem(int position)
		{

			return position;	// the item is its own position
		}

		@Override
		public long getItemId(int position)
		{

			return position;// Here the id is the same as the position
		}


		@Override
		public int getItemViewType(int position)
		{
			// Together with getViewTypeCount returning one type per name, each position has its
			// own view type. The ListView therefore never offers one row's recycled view to a
			// different position.
			return position;// the position will be returned by the postion no
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			// A new row is inflated on every call and convertView is ignored, so each call builds
			// fresh listeners bound to this position.
			View rowView = inflater.inflate(R.layout.cl, null);	//R.layout.cl will be called here
			// tbPlay, iconView and titleView are activity fields, so after each getView they point
			// at the row built most recently. The click handlers therefore call setChecked on that
			// row's toggle. The correct display comes from notifyDataSetChanged rebuilding rows
			// from isChecked.
			tbPlay = rowView.findViewById(R.id.tbP);	// The play toggle will be getting id from the rowView.
			iconView = rowView.findViewById(R.id.ivS);
			titleView = rowView.findViewById(R.id.txtL);

			iconView.setImageResource(iconIds[position]);
			titleView.setText(songNames[position]);
			tbPlay.setTag(position);

			tbPlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{

					try {
						clickedTag =  (Integer) v.getTag();
						selectedIndex = clickedTag;
						// Example with row 2 playing and row 5 tapped: row 2 is still checked, so
						// the player is stopped and row 2 is cleared. Row 5 is then unchecked, so
						// it is checked and SongResIds[5] is played.
						if(playingIndex != position)
						{
							if(isChecked[playingIndex])
							{
								if(mediaPlayer.isPlaying()&&mediaPlayer!=null)
								{
									mediaPlayer.pause();
									mediaPlayer.stop();
								}

								tbPlay.setChecked(false);
								isChecked[playingIndex] = false;
								isPlaying=false;
							}


							if(isChecked[position] == false)
							{
								isChecked[position] = true;
								tbPlay.setChecked(true);
								playRawResource(selectedIndex);
							}
							else
							{
								tbPlay.setChecked(false);
								isChecked[position] = false;
								if(mediaPlayer.isPlaying()&&mediaPlayer!=null)
								{
									mediaPlayer.pause();
									isPlaying=false;
								}

							}

						}
						else{
							// Same row tapped again. If it was on it is turned off and the player
							// is paused, otherwise the track restarts from the beginning via
							// playRawResource.
							if(isChecked[position] == false)
							{
								isChecked[position] = true;
								tbPlay.setChecked(true);
								playRawResource(selectedIndex);
							}
							else
							{
								tbPlay.setChecked(false);
								isChecked[position] = false;
								if(mediaPlayer.isPlaying()&&mediaPlayer!=null)
								{
									mediaPlayer.pause();
									isPlaying=false;
								}
							}
						}

						// Redraws every row from isChecked, since the toggles set above may belong
						// to another row. playingIndex is only updated after this, so the stop
						// branch above always acts on the previous row.
						adapter.notifyDataSetChanged();
						playingIndex = position;

					} catch (Exception e) {
						e.printStackTrace();
					}

					//====================================================================
					//The following code will stop the playing place if the new one is playing,
					// so there is no chance to play another without clicking stop button.
					//====================================================================

					try {
						if(autoAdvanceFromRow)
						{
							loopCounter = 3;
							while(loopCounter>loopFloor)
							{
								if(isChecked[playingIndex])
								{
									if(mediaPlayer.isPlaying()&&mediaPlayer!=null)
									{
										mediaPlayer.pause();
										mediaPlayer.stop();
									}
									tbPlay.setChecked(false);
									isChecked[playingIndex] = false;
									adapter.notifyDataSetChanged();
								}
								loopCounter--;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}


				}
			});

			// To show the ads again and again so, ads can be forced when the image view is clicked again and again

			iconView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{

					try {
						// Counted before anything else, so the count includes taps where the ad or
						// screen fails to open.
						interstitialCounter = interstitialCounter + 1;
						clickedPosition = position;

						// Playback is stopped and its row cleared before leaving this screen, so
						// nothing keeps playing behind MPA.
						if(isChecked[playingIndex])
						{
							if(mediaPlayer.isPlaying()&&mediaPlayer!=null)
							{
								mediaPlayer.pause();
								mediaPlayer.stop();
							}
							tbPlay.setChecked(false);
							isChecked[playingIndex] = false;
							adapter.notifyDataSetChanged();
							isPlaying=false;
						}
						showAdAndOpenScreen();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

			// setChecked does not fire the click listener set above, so restoring the state here
			// starts no playback.
			tbPlay.setChecked(isChecked[position]);

			return rowView;
		}		

		@Override
		public int getViewTypeCount()
		{

			return songNames.length;// one view type per song name
		}
	}


	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// Installed as the default handler for uncaught exceptions on every thread, before the
		// layout or anything else is set up.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		setContentView(R.layout.amn);



		try {

			if(savedInstanceState!=null)
			{

				// Restores the per-row flags saved under the same key in onSaveInstanceState.
				isChecked = savedInstanceState.getBooleanArray("status");

			}

			//ads...

			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {

				}
			});
			adPlaceholder = findViewById(R.id.fl_adplaceholder);
			// When offline, the native ad slot is hidden and, below, no ad of any kind is
			// requested. The interstitial then never loads, and icon taps go straight to MPA.
			if(isNetworkConnected() == true)
				adPlaceholder.setVisibility(View.VISIBLE);
			else
				adPlaceholder.setVisibility(View.GONE);

			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));

			adRequest = new AdRequest.Builder().build();
			adView = findViewById(R.id.adView);
			if(isNetworkConnected() == true)
			{
				adView.loadAd(adRequest);
				interstitialAd.loadAd(adRequest);
				loadNativeAd();
			}


			// TelephonyManager object will be managed by its State and calls
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) {
				// Registration is undone with LISTEN_NONE in onBackPressed and onDestroy.
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			}

			//volume

			volumeBar = findViewById(R.id.skb);
			// The seekbar runs from 0 to the music stream's maximum and starts at its current
			// level, so one step equals one system volume step.
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			//Get Maximum Volume
			int maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			//Get Current Volume
			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			//Set Maximum Volume of SeekBar
			volumeBar.setMax(maxVolume);
			//Set Current Progress for SeekBar
			volumeBar.setProgress(currentVolume);
			//Seekbar action to change volume
			volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onProgressChanged(SeekBar seekBar,
											  int progress, boolean fromUser) {

					// Flag 0 changes the volume without showing the system volume panel, and it
					// reacts to programmatic changes as well as user drags.
					audioManager.setStreamVolume(
							AudioManager.STREAM_MUSIC, progress, 0);
				}
			});

			// Created once and reused for every track. playRawResource resets it before each new
			// source, and onDestroy releases it.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
			// Created before songNames is loaded, but nothing reads it until setAdapter two steps
			// later.
			adapter = new RingtoneAdapter();	// We want the adapter to be called in particular position for clicks

			res = getResources();
			songNames = res.getStringArray(R.array.st);
			listView = findViewById(R.id.list); // The songNames will work same as in the String.xml Array list
			listView.setAdapter(adapter);
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View rowView, final int position, long id)
				{
					clickedPosition = position;

					try {
						selectedIndex = position;
						// Same decision as the row toggle's handler: a different row stops the
						// previous one first, and the same row flips between playing and paused.
						if(playingIndex != position)
						{
							if(isChecked[playingIndex])
							{
								if(mediaPlayer.isPlaying()&&mediaPlayer!=null)
								{
									mediaPlayer.pause();
									mediaPlayer.stop();
								}
								tbPlay.setChecked(false);
								isChecked[playingIndex] = false;
								isPlaying=false;
							}

							if(isChecked[position] == false)
							{
								isChecked[position] = true;
								tbPlay.setChecked(true);
								playRawResource(selectedIndex);
							}
							else
							{
								tbPlay.setChecked(false);
								isChecked[position] = false;
								if(mediaPlayer.isPlaying()&&mediaPlayer!=null)
								{
									mediaPlayer.pause();
									isPlaying=false;
								}
							}
						}
						else{
							if(isChecked[position] == false)
							{
								isChecked[position] = true;
								tbPlay.setChecked(true);
								playRawResource(selectedIndex);
							}
							else
							{
								tbPlay.setChecked(false);
								isChecked[position] = false;
								if(mediaPlayer.isPlaying()&&mediaPlayer!=null)
								{
									mediaPlayer.pause();
									isPlaying=false;
								}
							}
						}

						adapter.notifyDataSetChanged();
						//=====================================================

						playingIndex = position;
						//=====================================================
					} catch (Exception e) {
						e.printStackTrace();
					}

					//====================================================================
					//The following code will stop the playing place if the new one is playing,
					// so there is no chance to play another without clicking stop button.
					//====================================================================

					try {
						if(autoAdvanceFromList)
						{
							loopCounter = 5;
							while(loopCounter>loopFloor)
							{
								if(isChecked[playingIndex])
								{
									if(mediaPlayer.isPlaying()&&mediaPlayer!=null)
									{
										mediaPlayer.pause();
										mediaPlayer.stop();
									}
									tbPlay.setChecked(false);
									isChecked[playingIndex] = false;
									adapter.notifyDataSetChanged();
									isPlaying=false;
								}
								loopCounter--;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.menu, menu);
		// Returning true makes the inflated menu visible.
		return true;

	}

	// The menu item stops the playback and opens the about screen
	//===============================

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.ic_menu) {

			// Stopped before the about screen opens, so the sound does not carry over to it.
			stopCurrentPlayback();
			Intent intent = new Intent(MA.this, AboutActivity.class);
			startActivity(intent);

			overridePendingTransition(R.anim.s_right_in, R.anim.s_left_out);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{

		//Going back stops the playing music and opens the exit splash (SplashActivity).
		//==========================================================================
		if(mediaPlayer.isPlaying())
		{
			if(mediaPlayer!=null)
			{
				mediaPlayer.stop();
				isPlaying=false;
			}
		}
		if(adView!=null)
		{
			adView.pause();
		}
		interstitialCounter=0;
		// Unregistered before leaving, so a later call no longer pauses or resumes this player.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		Intent intent = new Intent(MA.this, SplashActivity.class);
		startActivity(intent);
		// super.onBackPressed finishes this activity after SplashActivity has been started. The transition
		// call after it sets the animation for both.
		super.onBackPressed();
		overridePendingTransition(R.anim.s_left_in, R.anim.s_right_out);
	}


	@Override
	public void onCompletion(MediaPlayer player)
	{
		try {
			// Clears the finished row so its toggle shows stopped once the track ends. By
			// completion the player is normally no longer playing, so the pause and stop calls are
			// usually skipped.
			if(isChecked[playingIndex])
			{
				if(player.isPlaying()&&player!=null)
				{
					player.pause();
					player.stop();
				}
				tbPlay.setChecked(false);
				isChecked[playingIndex] = false;
				adapter.notifyDataSetChanged();
				isPlaying=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if(autoAdvanceOnCompletion)
			{
				loopCounter = 6;
				while(loopCounter>loopFloor)
				{
					if(isChecked[playingIndex])
					{
						if(player.isPlaying()&&player!=null)
						{
							player.pause();
							player.stop();
						}
						tbPlay.setChecked(false);
						isChecked[playingIndex] = false;
						adapter.notifyDataSetChanged();
					}
					loopCounter--;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void playRawResource(int selectedIndex) {
		// The descriptor is opened outside the try, so a bad index or missing resource throws out
		// of this method into the caller's catch.
		AssetFileDescriptor afd = getResources().openRawResourceFd(SongResIds[selectedIndex]);
		try
		{
			mediaPlayer.reset();// When the first position is read and second button is pushed, the file in the first position will be in the Idle state,
			//can not get to initialised state because setting datasource will throw IllState Exception
			//getting ready for second data, push the First position into the idle state
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
			// Synchronous prepare blocks the UI thread until the raw file is ready.
			mediaPlayer.prepare();
			mediaPlayer.start();
			// Reached only when start() returned. On any caught exception, isPlaying keeps its
			// previous value while the row has already been marked checked by the caller.
			isPlaying=true;
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally
		{
			// The player keeps its own copy of the descriptor, so this one is closed on every path.
			try {
				afd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		// Paused before super.onPause and resumed after super.onResume, so the banner is active
		// only while the activity is in the foreground.
		if(adView!=null)
		{
			adView.pause();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(adView!=null)
		{
			adView.resume();
		}
	}
	@Override
	public void onDestroy() {

		if(mediaPlayer.isPlaying())
		{
			if(mediaPlayer!=null)
			{
				mediaPlayer.pause();
				mediaPlayer.stop();
				isPlaying=false;
			}
		}
		// After release this player cannot be reused, so nothing may call playRawResource after
		// onDestroy.
		mediaPlayer.release();
		if(adView!=null)
		{
			adView.destroy();
		}
		if(nativeAd!=null)
		{
			nativeAd.destroy();
		}
		interstitialCounter=0;
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onCreate. onDestroy stops the sound, so the playing
		// row is saved unchecked: a restored row would otherwise show as playing while silent.
		boolean[] status = isChecked.clone();
		// The clone keeps the live isChecked unchanged, and only the saved copy has the playing
		// row cleared.
		status[playingIndex] = false;
		outState.putBooleanArray("status",status);
	}

	private void showAdAndOpenScreen()
	{
		try {
			if(adView!=null)
			{
				adView.pause();
			}

			// Paused rather than stopped, and isPlaying is left as is, because the icon handler
			// has already stopped any checked row before calling here.
			if(mediaPlayer.isPlaying())
			{
				if(mediaPlayer!=null)
				{
					mediaPlayer.pause();
				}
			}
			if(interstitialAd != null && interstitialAd.isLoaded())
			{
				interstitialAd.show();
				// The listener opens MPA only after the interstitial is closed, so that screen
				// appears once the ad is dismissed.
				interstitialAd.setAdListener(new AdListener()
				{
					public void onAdClosed()
					{
						// Reloads only on the 2nd, 5th or 8th icon tap, when online and no ad is
						// already loaded. For example, the 4th tap shows no reload request, and
						// the 9th or later never reloads.
						if((isNetworkConnected()==true)&&((interstitialCounter==2)||(interstitialCounter==5)||(interstitialCounter==8))&&(interstitialAd.isLoaded()==false))
						{
							interstitialAd.loadAd(adRequest);
						}
						Intent intent = new Intent(MA.this, MPA.class);
						startActivity(intent);
						overridePendingTransition(R.anim.s_right_in, R.anim.s_left_out);
					}
				});
			}
			else
			{
				// Without a loaded ad, the same reload rule applies and MPA opens at once.
				if((isNetworkConnected()==true)&&((interstitialCounter==2)||(interstitialCounter==5)||(interstitialCounter==8))&&(interstitialAd.isLoaded()==false))
				{
					interstitialAd.loadAd(adRequest);
				}
				Intent intent = new Intent(MA.this, MPA.class);
				startActivity(intent);
				overridePendingTransition(R.anim.s_right_in, R.anim.s_left_out);
			}

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void stopCurrentPlayback() {
		try {

			if(isChecked[playingIndex])
			{
				if(mediaPlayer.isPlaying()&&mediaPlayer!=null)
				{
					mediaPlayer.pause();
					mediaPlayer.stop();
				}
				tbPlay.setChecked(false);
				isChecked[playingIndex] = false;
				adapter.notifyDataSetChanged();
				isPlaying=false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when an active network exists and reports itself connected. A missing
	 * ConnectivityManager or no active network gives false.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;

		if (connMgr != null) {
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				isConnected = true;

			}
		}

		return isConnected;
	}

	private void populateNativeAdView(UnifiedNativeAd nativeAd,
									  UnifiedNativeAdView adView) {

		// Each subview must be registered with the native ad view before setNativeAd, so clicks
		// and impressions are tracked on them.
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
			// Missing text fields use INVISIBLE, which keeps their layout space. A missing icon
			// uses GONE, which removes its space.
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
			((ImageView) adView.getIconView()).setImageDrawable(
					nativeAd.getIcon().getDrawable());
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
			((RatingBar) adView.getStarRatingView())
					.setRating(nativeAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(View.INVISIBLE);
		} else {
			((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}

		// Assign native ad object to the native view.
		adView.setNativeAd(nativeAd);

		// The callback only defers to the default behaviour, so a video ending changes nothing
		// here.
		nativeAd.getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();

			}

		});

	}

	private void loadNativeAd() {
		// Requested once, from onCreate, and only when online.
		AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_ad_id));
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
		{
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
				// Only the latest ad is kept in nativeAd. The one it replaces gets destroy(), the same
				// call onDestroy makes on the last one.
				if(nativeAd!=null)
				{
					nativeAd.destroy();
				}
				nativeAd=ad;

				// Built from the ad_unified layout, whose view ids match those looked up in
				// populateNativeAdView.
				UnifiedNativeAdView adView=(UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified,null);

				populateNativeAdView(ad,adView);
				// Clears the previous ad view first, so the placeholder holds exactly one native
				// ad.
				adPlaceholder.removeAllViews();
				adPlaceholder.addView(adView);
			}
		});

		AdListener adListener = new AdListener()
		{
			// A failed load is ignored, and the placeholder keeps whatever it showed before, or
			// stays empty.
			@Override
			public void onAdFailedToLoad(int errorCode) {
			}
		};
		builder.withAdListener(adListener);

		AdLoader adLoader = builder.build();
		adLoader.loadAd(new AdRequest.Builder().build());
	}

}
