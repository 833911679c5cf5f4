/*
 * Runs a typing drill: each item is keyed by a prefix and a 1-based counter, its picture and sound
 * come from app resources or fall back to files in a folder on external storage, and the user
 * types the word the picture shows. UpdatePractice loads the current item's answer and picture
 * from MainDatabase and sets up the navigation buttons. Check, or the keyboard's Done action,
 * compares the typed text with the answer and shows a right or wrong icon. After Check,
 * RefreshHandler calls UpdatePractice again two seconds later to restore the picture. The other
 * buttons open sibling drills or app screens.
 */
package com.Practice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Talnono.ListView_Description;
import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.DataBase.MainDatabase;
import com.IxriTo.EnglishBasicMain;
import com.IxriTo.R;
import com.Pelvitix.HHMoreOption;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class PraticeWrite extends Activity implements View.OnClickListener,
		View.OnKeyListener {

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
	private Button ButAudio = null;
	private Button ButNext = null;
	private Button ButPrevios = null;
	private Button ButRightOrWrong = null;
	private Button ButCheck = null;
	private Button ButImage = null;
	private EditText EdtWord = null;
	private ArrayList<String> OptionString = new ArrayList<String>();
	/**
	 * 1-based position of the current item; Prev and Next keep it between 1 and Maxcounter.
	 */
	private int counter = 1;
	private int Maxcounter = 1;
	private String root = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/**
	 * Answer for the current item, set by UpdatePractice; both Check and the Done key compare the
	 * input against it.
	 */
	private String CorrectString = "";
	/**
	 * One player is reused across plays and released in onDestroy.
	 */
	private MediaPlayer mp = new MediaPlayer();
	private RefreshHandler m_redrawHandler = null;
	private boolean flag = false;
	public Animation hyperspaceJumpAnimation = null;
	private TextView TxtHeading = null;
	private SharedPreferences mPrefs=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.practice_write);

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
		ButAudio = (Button) findViewById(R.id.ButAudio);
		ButNext = (Button) findViewById(R.id.ButNext);
		ButPrevios = (Button) findViewById(R.id.ButPrev);
		ButRightOrWrong = (Button) findViewById(R.id.ButrightOrWrong);
		ButCheck = (Button) findViewById(R.id.ButCheck);
		ButImage = (Button) findViewById(R.id.ButImage);

		EdtWord = (EditText) findViewById(R.id.EdtText);
		TxtHeading = (TextView) findViewById(R.id.TxtMainHeading);
		Button butSearch = (Button) findViewById(R.id.ButSearch);
		butSearch.setOnClickListener(this);
		ButAudio.setOnClickListener(this);
		ButNext.setOnClickListener(this);
		ButPrevios.setOnClickListener(this);
		ButRightOrWrong.setOnClickListener(this);
		ButCheck.setOnClickListener(this);
		ButImage.setOnClickListener(this);
		EdtWord.setOnClickListener(this);
		ButHome.setOnClickListener(this);
		ButLearn.setOnClickListener(this);
		ButRead.setOnClickListener(this);
		ButPracticeListen.setOnClickListener(this);
		ButPracticeRead.setOnClickListener(this);

		ButPracticeWrite.setOnClickListener(this);
		ButPracticeSpeak.setOnClickListener(this);
		ButShare.setOnClickListener(this);
		ButContactus.setOnClickListener(this);
		ButSetting.setOnClickListener(this);
		m_redrawHandler = new RefreshHandler();
		// The keyboard's Done action gives the same result as Check, and also hides the soft
		// keyboard. Unlike Check, it does not schedule a refresh, so the answer stays on screen
		// until the user navigates.
		EdtWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					ButRightOrWrong.setVisibility(View.VISIBLE);
					ButImage.setBackgroundResource(0);
					ButImage.setBackgroundColor(Color.GRAY);
					ButImage.setTextColor(Color.BLACK);
					ButImage.setText(CorrectString);
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(EdtWord.getWindowToken(), 0);
					getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					// Both sides are trimmed and upper-cased, so "Cat " matches "cat".
					if (CorrectString.trim().toUpperCase().equals(
							EdtWord.getText().toString().trim().toUpperCase())) {
						ButRightOrWrong
								.setBackgroundResource(R.drawable.right_icon);
					} else {
						ButRightOrWrong
								.setBackgroundResource(R.drawable.wrong_icon);
						hyperspaceJumpAnimation = AnimationUtils
								.loadAnimation(PraticeWrite.this, R.anim.shake);
						// v is the EditText that sent the action, so the shake runs on the input
						// field.
						v.startAnimation(hyperspaceJumpAnimation);
					}
					// Returning true only for Done leaves other editor actions to their default
					// handling.
					handled = true;
				}
				return handled;
			}
		});
		// The item must be loaded before the intro dialog appears, because the counter starts at 1
		// and the screen shows item 1 at once.
		UpdatePractice();
		setText();
		 mPrefs=getPreferences(Activity.MODE_PRIVATE);
		// The intro dialog appears until the user presses its positive button, which stores
		// "Write" = "true". Pressing the negative button leaves the key empty, so the dialog shows
		// again on the next launch.
		if(mPrefs.getString("Write", "").equals("")){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(CommonStrings.Localization.get(38)).setPositiveButton(CommonStrings.Localization.get(39), dialogClickListener)
		    .setNegativeButton(CommonStrings.Localization.get(40), dialogClickListener).show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Toast.makeText(this, "-------------------------------->",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fills the fixed labels from the localized table by index; the heading and the Write tab
	 * share entry 11.
	 */
	public void setText() {
		String TxtShareApp = CommonStrings.Localization.get(1);
		String TxtFeedback = CommonStrings.Localization.get(2);
		String TxtSetting = CommonStrings.Localization.get(3);

		ButShare.setText(TxtShareApp);
		ButContactus.setText(TxtFeedback);
		ButSetting.setText(TxtSetting);

		TxtHeading.setText(CommonStrings.Localization.get(11));
		ButPracticeListen.setText(CommonStrings.Localization.get(12));
		ButPracticeRead.setText(CommonStrings.Localization.get(9));
		ButPracticeWrite.setText(CommonStrings.Localization.get(11));
		ButPracticeSpeak.setText(CommonStrings.Localization.get(10));
		String TxtCheck = CommonStrings.Localization.get(15);
		ButCheck.setText(TxtCheck);
	}

	/**
	 * Opens the database, reads the current item's options and the total item count, then closes
	 * it again. It refreshes the picture, the answer and the visibility of the navigation buttons.
	 */
	private void UpdatePractice() {
		MainDatabase loadTable = new MainDatabase(this);
		loadTable.openDB();
		OptionString = loadTable.getPracticeOption(CommonStrings.AppWL,
				CommonStrings.AppWL + "." + counter);
		Maxcounter = loadTable.getCount(CommonStrings.AppWL);
		loadTable.CloseDB();
		setButtonImage(ButImage);
		// This method only hides buttons at the ends of the range; the Prev and Next handlers make
		// the opposite button visible again.
		if (counter == 1) {
			ButPrevios.setVisibility(View.INVISIBLE);

		}
		if (counter == Maxcounter) {
			ButNext.setVisibility(View.INVISIBLE);
		}
		// The option list holds key and value pairs in turn: the key at 2i and the value at 2i+1.
		// The first four pairs are searched for the current item's key. If none matches,
		// CorrectString keeps its previous value.
		for (int i = 0; i < 4; i++) {
			if ((CommonStrings.AppWL + "." + counter)
					.equals(OptionString.get(i * 2))) {
				CorrectString = OptionString.get((i * 2) + 1);
				break;
			}
		}
		// Hides the result icon and clears any answer text that a Check left on the picture
		// button.
		ButRightOrWrong.setVisibility(View.INVISIBLE);
		ButImage.setText("");
	}

	/**
	 * For a prefix of WL and counter 3, "WL.3" becomes "wl_3". That name is looked up as a
	 * drawable in the shared package first.
	 */
	private void setButtonImage(View Button) {
		try {
			String ImageName = (CommonStrings.AppWL + "." + counter)
					.trim().replaceAll(" ", "_").replaceAll("\\.", "_")
					.replaceAll("WL", "wl");
			int resId = getResources().getIdentifier(ImageName, "drawable",
					CommonStrings.StringCommonPkg);
			Button.setBackgroundResource(resId);
			// getIdentifier returns 0 when no such drawable exists. In that case a PNG is decoded
			// from the external audio folder instead. Spaces are removed here rather than turned
			// into underscores.
			if (resId == 0) {
				ImageName = (CommonStrings.AppWL + "." + counter)
						.trim().replaceAll(" ", "").replaceAll("\\.", "_")
						.replaceAll("WL", "wl");
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				Bitmap b = BitmapFactory.decodeFile(root + "/"
						+ CommonStrings.StringAudioFolder + "/" + ImageName
						+ ".png", options);
				Drawable d = new BitmapDrawable(b);
				Button.setBackgroundDrawable(d);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Uses the same naming scheme as setButtonImage. A raw resource is tried first, and an MP3 in
	 * the external folder is the fallback.
	 */
	private void PlayAudio() {
		try {
			if (mp.isPlaying()) {
				mp.stop();
			}
			System.gc();
			String AudioName = (CommonStrings.AppWL + "." + counter).trim()
					.replaceAll(" ", "_").replaceAll("\\.", "_")
					.replaceAll("WL", "wl");
			int resId = getResources().getIdentifier(AudioName, "raw",
					CommonStrings.StringCommonPkg);
			if (resId != 0) {
				// MediaPlayer.create returns an already prepared player, so start can follow
				// straight away. The old player is released before mp is replaced.
				mp.release();
				mp = MediaPlayer.create(PraticeWrite.this, resId);
				mp.start();
			} else {
				String AudioName1 = (CommonStrings.AppWL + "." + counter)
						.trim().replaceAll(" ", "")
						.replaceAll("\\.", "_").replaceAll("WL", "wl");
				String PATH_TO_FILE = root + "/"
						+ CommonStrings.StringAudioFolder + "/" + AudioName1
						+ ".mp3";
				// reset returns the reused player to its idle state, which setDataSource needs
				// before a new source can be loaded.
				mp.reset();
				mp.setDataSource(PATH_TO_FILE);
				mp.prepare();
				mp.start();
			}
		} catch (Exception e) {
		}
	}
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
	        switch (which){
	        case DialogInterface.BUTTON_POSITIVE:
	        	// The flag is stored in this activity's private preferences, which are read in
	        	// onCreate.
	        	SharedPreferences.Editor ed = mPrefs.edit();
	            ed.putString("Write", "true");
	            ed.commit();
	            break;
	        case DialogInterface.BUTTON_NEGATIVE:
	            //No button clicked
	            break;
	        }
	    }
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ButShareApp:
			new CommonFunction().Shareapplication(PraticeWrite.this);
			break;
		case R.id.ButContactus:
			new CommonFunction().Send_Mail(PraticeWrite.this);
			break;
		case R.id.ButSetting:
			Intent intent = new Intent(this, HHMoreOption.class);
			startActivity(intent);
			break;
		case R.id.ButSearch:
			Intent intent10 = new Intent(this, Search.class);
			startActivity(intent10);
			break;
		case R.id.ButHome:
			// CLEAR_TOP removes activities stacked above the main screen, and finish also closes
			// this one.
			Intent intent9 = new Intent(this, EnglishBasicMain.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent9);
			finish();
			break;
		case R.id.ButCategory:
			Intent intent8 = new Intent(this, ListView_Description.class);
			startActivity(intent8);
			finish();
			break;
		case R.id.ButPrev:
			EdtWord.setText("");
			// Clears the input first, then steps back only when not already on the first item.
			if (counter > 1) {
				counter = counter - 1;
				UpdatePractice();
				ButNext.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ButAudio:
			PlayAudio();
			break;
		case R.id.ButNext:
			EdtWord.setText("");
			// Stops at Maxcounter, the count read from the database in UpdatePractice.
			if (counter < Maxcounter) {
				counter = counter + 1;
				UpdatePractice();
				ButPrevios.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.ButPracticeRead:
			Intent intent2 = new Intent(PraticeWrite.this, PracticeRead.class);
			startActivity(intent2);
			finish();
			break;

		case R.id.ButPracticeSpeak:
			Intent intent3 = new Intent(PraticeWrite.this, PraticeSpeak.class);
			startActivity(intent3);
			finish();
			break;

		case R.id.ButPracticeListen:
			Intent intent4 = new Intent(PraticeWrite.this, PraticeListen.class);
			startActivity(intent4);
			finish();
			break;
		case R.id.ButCheck:
			ButRightOrWrong.setVisibility(View.VISIBLE);
			// Removes the picture background and replaces it with the correct word in black on
			// gray.
			ButImage.setBackgroundResource(0);
			ButImage.setBackgroundColor(Color.GRAY);
			ButImage.setTextColor(Color.BLACK);
			ButImage.setText(CorrectString);
			if (CorrectString.trim().toUpperCase().equals(
					EdtWord.getText().toString().trim().toUpperCase())) {
				ButRightOrWrong.setBackgroundResource(R.drawable.right_icon);
			} else {
				ButRightOrWrong.setBackgroundResource(R.drawable.wrong_icon);
				hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
						PraticeWrite.this, R.anim.shake);
				EdtWord.startAnimation(hyperspaceJumpAnimation);
			}
			// Two seconds later, the handler calls UpdatePractice on the same item. That restores
			// the picture and hides the result icon; the typed text stays.
			m_redrawHandler.sleep(2000);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs on the main thread's looper, so UpdatePractice can touch views from handleMessage.
	 */
	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			UpdatePractice();
		}

		public void sleep(long delayMillis) {
			// Removing any pending message first means repeated Check taps restart the two-second
			// delay instead of queueing several refreshes.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};

	/**
	 * Returning false lets every key event go on to normal handling.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Opens an analytics session for as long as the activity is visible; onStop ends it.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mp != null) {
			// Frees the player's native resources; mp is whichever player PlayAudio last assigned.
			mp.release();
		}
	}
}
