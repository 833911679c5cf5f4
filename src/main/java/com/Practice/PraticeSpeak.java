/*
 * Runs one speaking drill per item of the word list named by CommonStrings.AppWL. UpdatePractice
 * reads the current item's word and the list size from MainDatabase, and the item number selects a
 * bundled picture and sound, or files on external storage when none is bundled. The one
 * MediaPlayer mp is shared by the word's sound and the playback of the user's recording, so each
 * start first stops or resets it. A non-null recorder marks a running recording, and Play, a
 * second Record tap and onStop all end it through StopRecord before anything else uses the file.
 */
package com.Practice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Talnono.ListView_Description;
import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.DataBase.MainDatabase;
import com.IxriTo.EnglishBasicMain;
import com.IxriTo.R;
import com.Pelvitix.HHMoreOption;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Speaking exercise: shows the picture of item counter (1-based), plays the word, records the
 * user's voice to a file and plays that recording back. The word itself is shown on request.
 */
public class PraticeSpeak extends Activity implements View.OnClickListener {

	private Button ButPracticeListen = null;
	private Button ButPracticeRead = null;
	private Button ButPracticeWrite = null;
	private Button ButPracticeSpeak = null;
	private Button ButContactus = null;
	private Button ButShare = null;
	private Button ButSetting = null;
	private Button ButHome = null;
	private Button ButLearn = null;
	private Button ButRead = null;
	private Button ButImage = null;
	private Button ButAudio = null;
	private Button ButRecord = null;
	private Button ButPlay = null;
	private Button ButShowHideText = null;
	private Button ButNext = null;
	private Button ButPrevios = null;
	private ProgressBar ProgressRecord = null;
	private TextView TxtHeading = null;

	/**
	 * Pairs read from the database as key, word, key, word; only the pair whose key matches the
	 * current item is used.
	 */
	private ArrayList<String> OptionString = new ArrayList<String>();
	/**
	 * 1-based number of the current item; Prev and Next keep it within 1..Maxcounter.
	 */
	private int counter = 1;
	private int Maxcounter = 1;
	private String CorrectString = "";
	private boolean textShown = false;

	private String root = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Swapped for a new player when a bundled sound plays; otherwise reset and reused, and
	 * released in onDestroy.
	 */
	private MediaPlayer mp = new MediaPlayer();
	/**
	 * Non-null exactly while a recording runs, which is how ToggleRecord tells start from stop.
	 */
	private MediaRecorder recorder = null;
	private String recordFile = null;
	/**
	 * Activity-private preferences, so the "Speak" flag belongs to this screen alone.
	 */
	private SharedPreferences mPrefs = null;

	/**
	 * Only the positive button stores the flag; the negative one just closes the dialog.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				SharedPreferences.Editor ed = mPrefs.edit();
				ed.putString("Speak", "true");
				ed.commit();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.practice_speak);

		ButShare = (Button) findViewById(R.id.ButShareApp);
		ButContactus = (Button) findViewById(R.id.ButContactus);
		ButSetting = (Button) findViewById(R.id.ButSetting);
		ButPracticeListen = (Button) findViewById(R.id.ButPracticeListen);
		ButPracticeRead = (Button) findViewById(R.id.ButPracticeRead);
		ButPracticeWrite = (Button) findViewById(R.id.ButPracticeWrite);
		ButPracticeSpeak = (Button) findViewById(R.id.ButPracticeSpeak);
		ButHome = (Button) findViewById(R.id.ButHome);
		ButLearn = (Button) findViewById(R.id.ButCategory);
		ButRead = (Button) findViewById(R.id.ButPractice);
		ButImage = (Button) findViewById(R.id.ButImage);
		ButAudio = (Button) findViewById(R.id.ButAudio);
		ButRecord = (Button) findViewById(R.id.ButRecord);
		ButPlay = (Button) findViewById(R.id.ButPlay);
		ButShowHideText = (Button) findViewById(R.id.ButShowHideText);
		ButNext = (Button) findViewById(R.id.ButNext);
		ButPrevios = (Button) findViewById(R.id.ButPrev);
		ProgressRecord = (ProgressBar) findViewById(R.id.progress_horizontal);
		TxtHeading = (TextView) findViewById(R.id.TxtMainHeading);
		Button butSearch = (Button) findViewById(R.id.ButSearch);

		// ButImage is left out, so the picture takes no taps and only shows the word.
		View[] clickable = { butSearch, ButShare, ButContactus, ButSetting, ButPracticeListen, ButPracticeRead,
				ButPracticeWrite, ButPracticeSpeak, ButHome, ButLearn, ButRead, ButAudio, ButRecord, ButPlay,
				ButShowHideText, ButNext, ButPrevios };
		for (View v : clickable) {
			v.setOnClickListener(this);
		}

		// Every recording overwrites this one file in the app's cache directory, and Play always
		// plays the latest one; if nothing was recorded yet, playFile throws and the error is
		// ignored.
		recordFile = new File(getCacheDir(), "PraticeSpeak.3gp").getAbsolutePath();

		UpdatePractice();
		setText();

		mPrefs = getPreferences(MODE_PRIVATE);
		// The hint shows on every launch until its positive button stores "Speak".
		if (mPrefs.getString("Speak", "").equals("")) {
			new AlertDialog.Builder(this).setMessage(CommonStrings.Localization.get(37))
					.setPositiveButton(CommonStrings.Localization.get(39), dialogClickListener)
					.setNegativeButton(CommonStrings.Localization.get(40), dialogClickListener).show();
		}
	}

	/**
	 * Labels come from the localization table by index; the heading and the Speak tab share index
	 * 10.
	 */
	public void setText() {
		ButShare.setText(CommonStrings.Localization.get(1));
		ButContactus.setText(CommonStrings.Localization.get(2));
		ButSetting.setText(CommonStrings.Localization.get(3));
		TxtHeading.setText(CommonStrings.Localization.get(10));
		ButPracticeListen.setText(CommonStrings.Localization.get(12));
		ButPracticeRead.setText(CommonStrings.Localization.get(9));
		ButPracticeWrite.setText(CommonStrings.Localization.get(11));
		ButPracticeSpeak.setText(CommonStrings.Localization.get(10));
	}

	/**
	 * Loads item counter: its picture, its word (kept hidden) and the visibility of Prev and Next.
	 */
	private void UpdatePractice() {
		MainDatabase db = new MainDatabase(this);
		db.openDB();
		// The key is the list name, a dot and the item number, for example "wl 33" and counter 2
		// give "wl 33.2".
		OptionString = db.getPracticeOption(CommonStrings.AppWL, CommonStrings.AppWL + "." + counter);
		// Maxcounter is read again on each item change.
		Maxcounter = db.getCount(CommonStrings.AppWL);
		db.CloseDB();

		// i + 1 < size stops at an odd trailing entry; with ["wl 33.1","one","wl 33.2","two"] and
		// counter 2, the second pair matches and CorrectString becomes "two". If no pair matches,
		// CorrectString keeps its earlier value.
		for (int i = 0; i + 1 < OptionString.size(); i += 2) {
			if ((CommonStrings.AppWL + "." + counter).equals(OptionString.get(i))) {
				CorrectString = OptionString.get(i + 1);
				break;
			}
		}
		setButtonImage(ButImage);
		// Each new item starts with its word hidden, so the next Show/Hide tap shows it.
		textShown = false;
		ButImage.setText("");
		// At the ends of the list the button is hidden rather than disabled, and the bounds checks
		// in onClick guard the same limits.
		ButPrevios.setVisibility(counter == 1 ? View.INVISIBLE : View.VISIBLE);
		ButNext.setVisibility(counter == Maxcounter ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * The current item's key as a file name: spaces become space ("_" for a bundled resource, ""
	 * for a downloaded file), dots become underscores and "WL" becomes "wl".
	 */
	private String itemName(String space) {
		// Trim applies to the whole key; for "wl 33.2", "_" gives "wl_33_2" and "" gives "wl33_2".
		return (CommonStrings.AppWL + "." + counter).trim().replaceAll(" ", space).replaceAll("\\.", "_")
				.replaceAll("WL", "wl");
	}

	private void setButtonImage(View button) {
		// getIdentifier returns 0 when no drawable of that name is bundled, which selects the file
		// branch.
		int resId = getResources().getIdentifier(itemName("_"), "drawable", CommonStrings.StringCommonPkg);
		if (resId != 0) {
			button.setBackgroundResource(resId);
		} else {
			// No bundled picture: the downloaded one on external storage, named without spaces.
			Bitmap b = BitmapFactory.decodeFile(root + "/" + CommonStrings.StringAudioFolder + "/" + itemName("") + ".png");
			button.setBackgroundDrawable(new BitmapDrawable(getResources(), b));
		}
	}

	/** Plays the word of the current item: the bundled sound, else the downloaded mp3. */
	private void PlayAudio() {
		try {
			// Stopping first ends any earlier word or recording playback before the new sound
			// begins.
			if (mp.isPlaying()) {
				mp.stop();
			}
			int resId = getResources().getIdentifier(itemName("_"), "raw", CommonStrings.StringCommonPkg);
			if (resId != 0) {
				// The old player is released before being replaced; MediaPlayer.create returns an
				// already prepared player, so start follows at once.
				mp.release();
				mp = MediaPlayer.create(this, resId);
				mp.start();
			} else {
				// Downloaded sounds reuse mp through playFile instead of creating a new player.
				playFile(root + "/" + CommonStrings.StringAudioFolder + "/" + itemName("") + ".mp3");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * reset returns the player to its idle state, so setDataSource is allowed whatever mp did
	 * before; prepare must come before start.
	 */
	private void playFile(String path) throws Exception {
		mp.reset();
		mp.setDataSource(path);
		mp.prepare();
		mp.start();
	}

	/** Starts recording the user's voice to recordFile, or stops a recording that is running. */
	private void ToggleRecord() {
		// A second tap on Record ends the running recording.
		if (recorder != null) {
			StopRecord();
			return;
		}
		try {
			// Stops playback so the speaker does not feed into the microphone.
			if (mp.isPlaying()) {
				mp.stop();
			}
			recorder = new MediaRecorder();
			// MediaRecorder needs source, then format, then encoder and output file, set in that
			// order before prepare.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordFile);
			recorder.prepare();
			recorder.start();
			ProgressRecord.setIndeterminate(true);
			ProgressRecord.setVisibility(View.VISIBLE);
			// The button doubles as Stop while recording; StopRecord sets it back.
			ButRecord.setText("Stop");
		} catch (Exception e) {
			// On a failed start, the recorder is released and cleared, so the next tap tries a
			// fresh start.
			recorder.release();
			recorder = null;
		}
	}

	private void StopRecord() {
		try {
			// stop throws when the recording could not be finalized, for example when it is
			// stopped right after starting; this is ignored so that release still runs.
			recorder.stop();
		} catch (Exception e) {
		}
		recorder.release();
		recorder = null;
		ProgressRecord.setVisibility(View.INVISIBLE);
		ButRecord.setText("Record");
	}

	public void onClick(View v) {
		// Set only by buttons that switch screens; those are started and this screen is finished
		// after the switch.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ButShareApp:
			new CommonFunction().Shareapplication(this);
			break;
		case R.id.ButContactus:
			new CommonFunction().Send_Mail(this);
			break;
		case R.id.ButSetting:
			startActivity(new Intent(this, HHMoreOption.class));
			break;
		case R.id.ButSearch:
			startActivity(new Intent(this, Search.class));
			break;
		case R.id.ButHome:
			// CLEAR_TOP returns to the existing main screen and removes the screens above it.
			intent = new Intent(this, EnglishBasicMain.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			break;
		case R.id.ButCategory:
			intent = new Intent(this, ListView_Description.class);
			break;
		case R.id.ButPracticeRead:
			intent = new Intent(this, PracticeRead.class);
			break;
		case R.id.ButPracticeListen:
			intent = new Intent(this, PraticeListen.class);
			break;
		case R.id.ButPracticeWrite:
			intent = new Intent(this, PraticeWrite.class);
			break;
		case R.id.ButAudio:
			PlayAudio();
			break;
		case R.id.ButRecord:
			ToggleRecord();
			break;
		case R.id.ButPlay:
			// Ends a running recording first so the file is complete before it is played.
			if (recorder != null) {
				StopRecord();
			}
			try {
				playFile(recordFile);
			} catch (Exception e) {
			}
			break;
		case R.id.ButShowHideText:
			textShown = !textShown;
			// The word is shown as the picture button's text, over the picture.
			ButImage.setText(textShown ? CorrectString : "");
			break;
		case R.id.ButPrev:
			if (counter > 1) {
				counter--;
				UpdatePractice();
			}
			break;
		case R.id.ButNext:
			if (counter < Maxcounter) {
				counter++;
				UpdatePractice();
			}
			break;
		}
		// Only screen switches finish this activity; Share, Contact, Settings and Search open on
		// top of it.
		if (intent != null) {
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Starts a Flurry analytics session while the screen is visible; onStop ends it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen ends a running recording, so the microphone is not held in the
		// background.
		if (recorder != null) {
			StopRecord();
		}
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the player's native resources; mp is never set to null after this.
		if (mp != null) {
			mp.release();
		}
	}
}
