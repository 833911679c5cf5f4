/*
 * Runs a listening quiz screen. Each item, numbered by counter from 1 to Maxcounter, loads an
 * option list from MainDatabase and shows four option images, and the audio button plays the sound
 * keyed by the same item number. Tapping an option compares it with the item key, marks it, and
 * posts a delayed message to RefreshHandler. That handler either advances through the same path as
 * the Next button or redraws the options. falgRightorWrong is the shared state that tells
 * UpdatePractice whether to reload from the database and tells the handler whether to advance.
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
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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

import java.util.ArrayList;

public class PraticeListen extends Activity implements View.OnClickListener{

	private Button ButPracticeListen = null;
	private Button ButPracticeRead   = null;
	private Button ButPracticeWrite  = null;
	private Button ButPracticeSpeak  = null;

	private Button ButContactus      = null;
	private Button ButShare          = null;
	private Button ButSetting        = null;
	private Button ButHome           = null;
	private Button ButLearn          = null;
	private Button ButRead           = null;
	
	private Button ButOption1 = null;
	private Button ButOption2 = null;
	private Button ButOption3 = null;
	private Button ButOption4 = null;
	private Button ButAudio   = null;
	private Button ButNext    = null;
	private Button ButPrevios = null;

	/**
	 * Filled from getPracticeOption; only even indices 0, 2, 4 and 6 are read here, both for the
	 * four option images and for the answer check.
	 */
	private ArrayList<String> OptionString = new ArrayList<String> ();
	/**
	 * The 1-based number of the current item; joined to CommonStrings.AppWL with a dot it forms
	 * the key of the item, its correct option and its audio.
	 */
	private int counter = 1;
	/**
	 * Item count from getCount, the last value counter may reach.
	 */
	private int Maxcounter = 1;

	/**
	 * Fallback images and audio are read from StringAudioFolder under this external storage root.
	 */
	private String root = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * One player reused across plays; PlayAudio may swap in a new instance, and onDestroy releases
	 * whichever one is left.
	 */
	private MediaPlayer mp         = new MediaPlayer();
	private RefreshHandler m_redrawHandler = null;
	/**
	 * Set by the last answer or navigation. True makes UpdatePractice reload for the current
	 * counter and makes RefreshHandler advance; false makes both only redraw.
	 */
	private boolean falgRightorWrong = false;

	/** Animation Object **/
	public Animation hyperspaceJumpAnimation = null;
	private TextView TxtHeading = null;

	private SharedPreferences mPrefs     = null; 

	/**
	 * Answers the prompt shown from onCreate. Yes stores "Listen" as "true" so the empty-value
	 * check skips the prompt on later launches, while No stores nothing and the prompt appears
	 * again next time.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
			case DialogInterface.BUTTON_POSITIVE:
				//Yes button clicked
				SharedPreferences.Editor ed = mPrefs.edit();
				ed.putString("Listen", "true");
				ed.commit();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				//No button clicked
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.practice_listen);

		ButShare           = (Button) findViewById(R.id.ButShareApp);
		ButContactus       = (Button) findViewById(R.id.ButContactus);
		ButSetting         = (Button) findViewById(R.id.ButSetting);
		ButPracticeListen  = (Button) findViewById(R.id.ButPracticeListen);
		ButPracticeRead    = (Button) findViewById(R.id.ButPracticeRead);
		ButPracticeWrite   = (Button) findViewById(R.id.ButPracticeWrite);
		ButPracticeSpeak   = (Button) findViewById(R.id.ButPracticeSpeak);
		ButHome            = (Button) findViewById(R.id.ButHome);
		ButLearn           = (Button) findViewById(R.id.ButCategory);
		ButRead            = (Button) findViewById(R.id.ButPractice);
		ButOption1         = (Button) findViewById(R.id.ButImageone);
		ButOption2         = (Button) findViewById(R.id.ButImageTwo);
		ButOption3         = (Button) findViewById(R.id.ButImageThree);
		ButOption4         = (Button) findViewById(R.id.ButImagefour);
		ButPrevios         = (Button) findViewById(R.id.ButPrev);
		ButAudio           = (Button) findViewById(R.id.ButAudio);
		ButNext            = (Button) findViewById(R.id.ButNext);
		TxtHeading         = (TextView) findViewById(R.id.TxtMainHeading);

		Button butSearch   = (Button) findViewById(R.id.ButSearch);
		butSearch.setOnClickListener (this);
		
		m_redrawHandler    = new RefreshHandler();

		ButOption1.setOnClickListener (this);
		ButOption2.setOnClickListener (this);
		ButOption3.setOnClickListener (this);
		ButOption4.setOnClickListener (this);
		ButAudio.setOnClickListener   (this);
		ButNext.setOnClickListener    (this);
		ButPrevios.setOnClickListener (this);
		ButHome.setOnClickListener    (this);
		ButLearn.setOnClickListener   (this);
		ButRead.setOnClickListener    (this);
		ButPracticeListen.setOnClickListener(this);
		ButPracticeRead.setOnClickListener  (this);
		ButPracticeWrite.setOnClickListener (this);
		ButPracticeSpeak.setOnClickListener (this);

		ButShare.setOnClickListener    (this);
		ButContactus.setOnClickListener(this);
		ButSetting.setOnClickListener  (this);

		MainDatabase DB = new MainDatabase(this);
		DB.openDB();
		// Item 1 is loaded here directly because falgRightorWrong starts false, so the
		// UpdatePractice call below would not load it.
		OptionString = DB.getPracticeOption(CommonStrings.AppWL, CommonStrings.AppWL+"."+counter);
		Maxcounter   = DB.getCount (CommonStrings.AppWL);
		DB.CloseDB();

		mPrefs = getPreferences(MODE_PRIVATE); 
		// An absent key reads as empty, meaning the prompt has not been accepted yet.
		if(mPrefs.getString("Listen", "").equals("")){

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(CommonStrings.Localization.get(36)).setPositiveButton(CommonStrings.Localization.get(39), dialogClickListener)
			.setNegativeButton(CommonStrings.Localization.get(40), dialogClickListener).show();
		}

		UpdatePractice();
		setText();

	}
	/**
	 * Labels come from the shared Localization table by fixed index; the heading and the Listen
	 * tab use the same entry.
	 */
	public void setText(){
		ButShare.setText(CommonStrings.Localization.get(1));
		ButContactus.setText(CommonStrings.Localization.get(2));
		ButSetting.setText(CommonStrings.Localization.get(3));
		TxtHeading.setText(CommonStrings.Localization.get(12));
		ButPracticeListen.setText(CommonStrings.Localization.get(12));
		ButPracticeRead.setText(CommonStrings.Localization.get(9));
		ButPracticeWrite.setText(CommonStrings.Localization.get(11));
		ButPracticeSpeak.setText(CommonStrings.Localization.get(10));
	} 	
	/**
	 * Redraws the four options for counter, reloading them first only when falgRightorWrong is
	 * true. It only hides navigation buttons; making them visible again is left to the Next and
	 * Previous click cases.
	 */
	private void UpdatePractice(){
		if(falgRightorWrong){
			MainDatabase DB = new MainDatabase(this);
			DB.openDB();
			OptionString = DB.getPracticeOption(CommonStrings.AppWL, CommonStrings.AppWL+"."+counter);
			Maxcounter   = DB.getCount (CommonStrings.AppWL);
			DB.CloseDB();
		}
		/** Setting image to button **/
		setButtonImage(ButOption1,0);
		setButtonImage(ButOption2,2);
		setButtonImage(ButOption3,4);
		setButtonImage(ButOption4,6);

		/** Hide navigation buttons at the first and last item **/
		if(counter==1)
			ButPrevios.setVisibility(View.INVISIBLE);

		// With a single item, both navigation buttons end up hidden.
		if(counter==Maxcounter)
			ButNext.setVisibility(View.INVISIBLE);
	}

	/**
	 * Trims the option entry, replaces spaces and dots with underscores and lowers WL, so an entry
	 * "WL.3" becomes "wl_3". A bundled drawable of that name is used, otherwise a PNG is decoded
	 * from the audio folder.
	 */
	private void setButtonImage(View Button,int position){
		try {
			String ImageName = OptionString.get(position).toString().trim().replaceAll(" ","_").replaceAll("\\.","_").replaceAll("WL", "wl");
			int resId = getResources().getIdentifier(ImageName,"drawable",CommonStrings.StringCommonPkg);
			// Applied even when resId is 0; the fallback below then replaces it.
			Button.setBackgroundResource(resId);

			if(resId==0){
				// The fallback name drops spaces instead of replacing them, so "WL 3.1" becomes
				// "wl3_1" here against "wl_3_1" above.
				ImageName = OptionString.get(position).toString().trim().replaceAll(" ","").replaceAll("\\.","_").replaceAll("WL", "wl");

				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inSampleSize = 1;
				Bitmap b = BitmapFactory.decodeFile(root+"/"+CommonStrings.StringAudioFolder+"/"+ImageName+".png",options);
				Drawable d = new BitmapDrawable(b);
				Button.setBackgroundDrawable(d);
			}
		} catch (Exception e1) {
		}
	}
	/**
	 * Plays the current item's sound, named from the item key by the same rules as setButtonImage.
	 * A bundled raw resource is tried first, otherwise an MP3 from the audio folder.
	 */
	private void PlayAudio(){
		try {
			if (mp.isPlaying()) {
				mp.stop();
			}
			System.gc();
			String AudioName = CommonStrings.AppWL+"."+counter;
			AudioName = AudioName.trim().replaceAll(" ","_").replaceAll("\\.","_").replaceAll("WL", "wl");

			int resId = getResources().getIdentifier(AudioName,"raw",CommonStrings.StringCommonPkg);
			if(resId!=0){
				// A fresh player is created for the raw resource, so the old one is released
				// first.
				mp.release();
				mp = MediaPlayer.create(this,resId);
				mp.start();
			}
			else{

				AudioName = CommonStrings.AppWL+"."+counter;
				AudioName = AudioName.trim().replaceAll(" ","").replaceAll("\\.","_").replaceAll("WL", "wl");

				String PATH_TO_FILE = root+"/"+CommonStrings.StringAudioFolder+"/"+AudioName+".mp3";
				// reset returns the reused player to idle so a new data source can be set; prepare
				// here blocks until the file is ready.
				mp.reset();
				mp.setDataSource(PATH_TO_FILE);
				mp.prepare();	
				mp.start();			
			} 
		} catch (Exception e1) {
		}
	}
	/**
	 * position is the tapped button's 0-based slot. On item 3, slot 2 is right only if index 4
	 * holds AppWL + ".3".
	 */
	public void CheckCorrectOption(int position,View v){
		if((CommonStrings.AppWL+"."+counter).equals(OptionString.get(position*2))){
			falgRightorWrong = true;
			v.setBackgroundResource(R.drawable.right_flag);
			// A right answer auto-advances after 600 ms through RefreshHandler.
			m_redrawHandler.sleep(600);
		}
		else{
			falgRightorWrong = false;
			v.setBackgroundResource(R.drawable.wrong_frame);
			// A wrong answer is redrawn after 1000 ms, which puts the option image back over the
			// wrong frame.
			m_redrawHandler.sleep(1000);

			/** Animation Functionality on the Button **/
			hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,R.anim.shake);
			ButOption1.startAnimation(hyperspaceJumpAnimation);
			ButOption2.startAnimation(hyperspaceJumpAnimation);
			ButOption3.startAnimation(hyperspaceJumpAnimation);
			ButOption4.startAnimation(hyperspaceJumpAnimation);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ButShareApp:
			new CommonFunction().Shareapplication(this);
			break;
			
		case R.id.ButContactus:
			new CommonFunction().Send_Mail(this);
			break;
			
		case R.id.ButSetting:
			{
				Intent intent = new Intent(this, HHMoreOption.class);
				startActivity(intent);
			}
			break;
		case R.id.ButSearch:
			{
				Intent intent = new Intent(this, Search.class);
				startActivity(intent);
			}
			break;
			
		case R.id.ButHome:
			{
				Intent intent = new Intent(this, EnglishBasicMain.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.ButCategory:
			{
				Intent intent = new Intent(this, ListView_Description.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.ButImageone:
			CheckCorrectOption(0,v);
			break;
		case R.id.ButImageTwo:
			CheckCorrectOption(1,v);
			break;
		case R.id.ButImageThree:
			CheckCorrectOption(2,v);
			break;
		case R.id.ButImagefour:
			CheckCorrectOption(3,v);
			break;
		case R.id.ButPrev:
			// Makes UpdatePractice reload options for the decremented counter.
			falgRightorWrong = true;
			if(counter>1){
				counter--;
				UpdatePractice();
				ButNext.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.ButAudio:
			PlayAudio();
			break;
		case R.id.ButNext:
			// Drops any pending auto-advance so a manual Next is not followed by a second advance.
			m_redrawHandler.removeMessages(0);
			falgRightorWrong = true;
			if(counter<Maxcounter){
				counter++;
				UpdatePractice();
				ButPrevios.setVisibility(View.VISIBLE);
			}
			else{
				// At the last item nothing is reloaded; the options are only redrawn, clearing any
				// answer frame.
				falgRightorWrong= false;
				UpdatePractice();
			}
			break;
		case R.id.ButPracticeRead:
			{
				Intent intent = new Intent(this, PracticeRead.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.ButPracticeSpeak:
			{
				Intent intent = new Intent(this, PraticeSpeak.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.ButPracticeWrite:
			{
				Intent intent = new Intent(this, PraticeWrite.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}
	@Override 
	public void onStart() 
	{ 
		super.onStart(); 
		// The analytics session spans the visible lifetime and is closed in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	} 

	@Override 
	public void onStop() 
	{ 
		super.onStop(); 
		FlurryAgent.onEndSession(this); 
	}
	@Override 
	public void onDestroy() 
	{ 
		super.onDestroy(); 
		if(mp != null)
			mp.release();
	}
	/**
	 * Handler to control the refresh of the screen
	 */
	class RefreshHandler extends Handler {
		/**
		 * Runs when the delay from sleep ends. After a right answer it calls onClick with a
		 * throwaway View carrying the ButNext id, so advancing follows the Next button path
		 * exactly, then plays the wave animation.
		 */
		@Override
		public void handleMessage(Message msg) {
			//Check flag for the next page show
			if(falgRightorWrong){
				View v = new View(PraticeListen.this);
				v.setId(R.id.ButNext);
				PraticeListen.this.onClick(v);	
				hyperspaceJumpAnimation = AnimationUtils.loadAnimation(PraticeListen.this,R.anim.wave_scale);
				ButOption1.startAnimation(hyperspaceJumpAnimation);
				ButOption2.startAnimation(hyperspaceJumpAnimation);
				ButOption3.startAnimation(hyperspaceJumpAnimation);
				ButOption4.startAnimation(hyperspaceJumpAnimation);
			}
			else{
				// After a wrong answer only the current options are redrawn.
				UpdatePractice();
			}
		}
		/**
		 * Keeps at most one pending message, so a newer answer cancels the earlier delay and only
		 * the last tap's outcome applies.
		 */
		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
}
