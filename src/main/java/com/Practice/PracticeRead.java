/*
 * Runs a quiz screen for one item at a time, where counter runs from 1 to Maxcounter. MainDatabase
 * supplies four options as key/text pairs; ButImage shows the item's picture, and the four option
 * buttons show the texts. Tapping an option, or dragging it onto a drop zone, answers correctly
 * only if that option's key equals AppWL + "." + counter. The answer check posts a delayed message
 * to RefreshHandler, which rebuilds the layout. After a right answer, the handler also moves to
 * the next item through a synthetic ButNext click. counter, OptionString and falgRightorWrong are
 * shared by all these paths.
 */
package com.Practice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class PracticeRead extends Activity  implements View.OnClickListener ,View.OnTouchListener{
private Button ButPracticeListen = null;
private Button ButPracticeRead = null;
private Button ButPracticeWrite = null;   
private Button ButPracticeSpeak=null;
private Button ButContactus = null;
private Button ButShare = null;
private Button ButSetting = null;   
private Button ButHome = null;
private Button ButLearn = null;
private Button ButRead = null;
private Button ButOption1= null;
private Button ButOption2= null;
private Button ButOption3= null;
private Button ButOption4= null;
private Button ButImage= null;
/**
 * OptionString is a flat list of pairs: the even index holds a key to compare, and the odd index
 * holds the displayed text. UpdatePractice reads indices 0 to 7, so fewer than four pairs makes
 * get throw.
 */
private ArrayList<String> OptionString=new ArrayList<String>();
/**
 * counter is the 1-based number of the current item. Next and Prev keep it between 1 and
 * Maxcounter.
 */
private int counter=1;
private int Maxcounter=1;
private String root=Environment.getExternalStorageDirectory().getAbsolutePath();
private MediaPlayer mp = new MediaPlayer();
private RefreshHandler m_redrawHandler = null;
private Button ButNext=null;
private Button ButPrevios=null;
public Animation hyperspaceJumpAnimation=null;
private String CorrectString="";
/**
 * When falgRightorWrong is true, UpdatePractice queries the database again and RefreshHandler
 * moves to the next item. When it is false, the current item is just redrawn.
 */
private boolean falgRightorWrong=false;
/**
 * textorImage is true when the next ButImage tap should reveal CorrectString, and false when that
 * tap should reset the picture.
 */
private boolean textorImage=true;
private ViewGroup.LayoutParams params; //To add image option to over the practice
private int status; //for dragging status
private final static int START_DRAGGING = 0; 
private final static int STOP_DRAGGING = 1;
private static ImageView image=null;
private FrameLayout layout=null;
/**
 * Width is the display width in pixels. onTouch uses it to choose between two drop zones, split at
 * 650.
 */
private int Width;
private TextView TxtHeading=null;
@Override
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setLayout();
	MainDatabase code=new MainDatabase(this);
	code.openDB();
	 // This first load uses the starting counter of 1, so UpdatePractice below can run with
	 // falgRightorWrong false and no second query.
	 OptionString=code.getPracticeOption(CommonStrings.AppWL,CommonStrings.AppWL+"."+counter);
	 Maxcounter=code.getCount(CommonStrings.AppWL);
	code.CloseDB();
	// mPrefs must be set before the check. An empty "Read" value means the user has not yet
	// confirmed the dialog, so it is shown on every onCreate until its positive button stores a
	// value.
	mPrefs= getPreferences(MODE_PRIVATE);
	 if(mPrefs.getString("Read", "").equals(""))
	 {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(CommonStrings.Localization.get(19))
	           .setPositiveButton(CommonStrings.Localization.get(39), dialogClickListener)
	           .setNegativeButton(CommonStrings.Localization.get(40), dialogClickListener).show();
	 }
	UpdatePractice();
	 // Width is read after UpdatePractice, but it is used only later, in onTouch, at touch-up.
	 Display display = getWindowManager().getDefaultDisplay(); 
	 Width=display.getWidth();
	
}
/**
 * Inflates practice_read again and rebinds every view and listener. RefreshHandler calls this
 * after each answer, so option buttons hidden or dragged images added by onTouch are replaced with
 * fresh views.
 */
public void setLayout()
{
	setContentView(R.layout.practice_read);
	ButShare=(Button)findViewById(R.id.ButShareApp);
	ButContactus=(Button)findViewById(R.id.ButContactus);
	ButSetting=(Button)findViewById(R.id.ButSetting);
	ButPracticeListen=(Button)findViewById(R.id.ButPracticeListen);
	ButPracticeRead=(Button)findViewById(R.id.ButPracticeRead);
	ButPracticeWrite=(Button)findViewById(R.id.ButPracticeWrite);
	ButPracticeSpeak=(Button)findViewById(R.id.ButPracticeSpeak);
	ButHome =(Button)findViewById(R.id.ButHome);
	ButLearn=(Button)findViewById(R.id.ButCategory);
	ButRead= (Button)findViewById(R.id.ButPractice);
	ButOption1= (Button)findViewById(R.id.ButOption1);
	ButOption2= (Button)findViewById(R.id.ButOption2);
	ButOption3= (Button)findViewById(R.id.ButOption3);
	ButOption4= (Button)findViewById(R.id.ButOption4);
	ButImage=(Button)findViewById(R.id.ButImage);
	ButPrevios=(Button)findViewById(R.id.ButPrev);
	ButNext=(Button)findViewById(R.id.ButNext);
	TxtHeading=(TextView)findViewById(R.id.TxtMainHeading);
	Button butSearch=(Button)findViewById(R.id.ButSearch);
	butSearch.setOnClickListener(this);
	m_redrawHandler = new RefreshHandler();
	// With the drawing cache on, getDrawingCache in onTouch returns a bitmap of the button for the
	// dragged copy.
	ButOption1.setDrawingCacheEnabled(true);   // To create Bitmap
	ButOption1.setOnTouchListener(this);       // For dragging position
	ButOption2.setDrawingCacheEnabled(true);    // To create Bitmap
	ButOption2.setOnTouchListener(this);       // For dragging position
	ButOption3.setDrawingCacheEnabled(true);    // To create Bitmap
	ButOption3.setOnTouchListener(this);       // For dragging position
	ButOption4.setDrawingCacheEnabled(true);    // To create Bitmap
	ButOption4.setOnTouchListener(this);       // For dragging position
	layout = (FrameLayout)findViewById(R.id.LinearLayout01);
	// Touches on the frame itself also reach onTouch. Its id matches none of the options, so an
	// ACTION_DOWN there adds an ImageView with no bitmap.
	layout.setOnTouchListener(this);
// The dragged image uses WRAP_CONTENT, and its position is set with padding rather than with
// layout offsets.
params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	ButOption1.setOnClickListener(this);
	ButOption2.setOnClickListener(this);
	ButOption3.setOnClickListener(this);
	ButOption4.setOnClickListener(this);
	ButImage.setOnClickListener(this);
	ButHome.setOnClickListener(this);
	ButLearn.setOnClickListener(this);
	ButRead.setOnClickListener(this);
	ButNext.setOnClickListener(this);
	ButPrevios.setOnClickListener(this);
	ButPracticeListen.setOnClickListener(this);
	ButPracticeRead.setOnClickListener(this);
	ButPracticeWrite.setOnClickListener(this);
	ButPracticeSpeak.setOnClickListener(this);
	ButShare.setOnClickListener(this);
	ButContactus.setOnClickListener(this);
	ButSetting.setOnClickListener(this);

	setText();
	ButNext.setVisibility(View.VISIBLE);
	ButPrevios.setVisibility(View.VISIBLE);

}
public void setText()
{
	ButShare.setText(CommonStrings.Localization.get(1));
	ButContactus.setText(CommonStrings.Localization.get(2));
	ButSetting.setText(CommonStrings.Localization.get(3));
	TxtHeading.setText(CommonStrings.Localization.get(9));
	ButPracticeListen.setText(CommonStrings.Localization.get(12));
	ButPracticeRead.setText(CommonStrings.Localization.get(9));
	ButPracticeWrite.setText(CommonStrings.Localization.get(11));
	ButPracticeSpeak.setText(CommonStrings.Localization.get(10));
}
private void UpdatePractice()
{
	if(falgRightorWrong)
	{
		MainDatabase code=new MainDatabase(this);
		code.openDB();
		 OptionString=code.getPracticeOption(CommonStrings.AppWL,CommonStrings.AppWL+"."+counter);
		 Maxcounter=code.getCount(CommonStrings.AppWL);
		code.CloseDB();	
		
	}
	// Clears any answer text that a ButImage tap revealed.
	ButImage.setText("");
	
	setButtonImage(ButImage,0);
	setButtonString(ButOption1,0);
	setButtonString(ButOption2,1);
	setButtonString(ButOption3,2);
	setButtonString(ButOption4,3);
	// Searches the four pairs for the one whose key matches the current item and keeps its text.
	// For example, with counter 3 the key is AppWL followed by ".3". If no pair matches,
	// CorrectString keeps its previous value.
	for(int i=0; i < 4; i++)
	{
	if((CommonStrings.AppWL+"."+counter).equals(OptionString.get(i*2)))
	{
		CorrectString=OptionString.get(i*2+1);
		break;
	}
	}
	textorImage=true;
}
private void setButtonString(Button butImage, int i) {
	butImage.setText(OptionString.get(i*2+1));
}

/**
 * If pair i holds the right key, this shows right_flag and schedules an advance after 500 ms.
 * Otherwise it shows wrong_frame, plays the shake animation, and schedules a redraw of the same
 * item after 1000 ms.
 */
private void checkCorrectOption(int i)

{
	
		if((CommonStrings.AppWL+"."+counter).equals(OptionString.get(i*2)))
	{
			hyperspaceJumpAnimation= AnimationUtils.loadAnimation(this, R.anim.wave_scale);
			ButImage.setBackgroundResource(R.drawable.right_flag);	 
			m_redrawHandler.sleep(500);
		falgRightorWrong=true;
	}
	else
	{
		hyperspaceJumpAnimation= AnimationUtils.loadAnimation(this, R.anim.shake);
		ButImage.setBackgroundResource(R.drawable.wrong_frame);	 
		falgRightorWrong=false;
		m_redrawHandler.sleep(1000);
		ButImage.startAnimation(hyperspaceJumpAnimation);
	}

}
/**
 * Builds a resource name from the current key. For example, "WL 2.5" becomes "wl_2_5" as a
 * drawable name; the file fallback removes spaces and gives "wl2_5.png". Any exception leaves the
 * background as it was set up to that point.
 */
private void setButtonImage(View Button, int position) {
	try
	{
	String ImageName = (CommonStrings.AppWL+"."+counter).trim().replaceAll(" ", "_").replaceAll("\\.", "_").replaceAll("WL", "wl");
	// getIdentifier returns 0 when no drawable of that name exists in the StringCommonPkg package.
	// Setting 0 as the background resource clears it before the fallback runs.
	int resId=getResources().getIdentifier(ImageName, "drawable",CommonStrings.StringCommonPkg);
	Button.setBackgroundResource(resId);
	if(resId==0)
	{
		// No drawable resource, so fall back to an image file on external storage
		ImageName = (CommonStrings.AppWL+"."+counter).trim().replaceAll(" ", "").replaceAll("\\.", "_").replaceAll("WL", "wl");	
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 // inSampleSize 1 decodes the file at full resolution.
		 options.inSampleSize = 1;	 
		
		 // Loading the pictures from that phone as per location
			Bitmap b=BitmapFactory.decodeFile(root+"/"+CommonStrings.StringAudioFolder+"/"+ImageName+".png",options);
			Drawable d=new BitmapDrawable(b);
			Button.setBackgroundDrawable(d);
		
	}
	}
	catch(Exception e)
	{
		
	}
}
public void onClick(View v)
{
switch(v.getId())
{
//Check which button do you want to click
case R.id.ButShareApp:
	
	new CommonFunction().Shareapplication(this);
	
	break;
case R.id.ButContactus:
	new CommonFunction().Send_Mail(this);
	break;
case R.id.ButSetting:
	Intent in =new Intent(this,HHMoreOption.class);
	startActivity(in);
	break;
case R.id.ButSearch:
	Intent intent =new Intent(this,Search.class);
	startActivity(intent);
	break;
case R.id.ButHome:
	// FLAG_ACTIVITY_CLEAR_TOP returns to an existing EnglishBasicMain and closes the activities
	// above it. This screen also finishes itself.
	Intent i =new Intent(this,EnglishBasicMain.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
finish();
	startActivity(i);
	break;
case R.id.ButCategory:
	Intent in1 =new Intent(this,ListView_Description.class);
	startActivity(in1);
	finish();
	break;
case R.id.ButPrev:
	ButNext.setVisibility(View.VISIBLE);
	// falgRightorWrong is set to true so that UpdatePractice fetches the options for the new
	// counter. At counter 1 nothing changes.
	falgRightorWrong=true;
	if(counter>1)
	{
		counter--;
		UpdatePractice();
		if(counter==1)
		{
			ButPrevios.setVisibility(View.VISIBLE);
		}
	}
	
	break;
case R.id.ButNext:
	ButPrevios.setVisibility(View.VISIBLE);	
	falgRightorWrong=true;
	if(counter<Maxcounter)
	{
		counter++;
		UpdatePractice();
		if(counter==Maxcounter)
		{
			ButNext.setVisibility(View.VISIBLE);
		}
		
	}
	else
	{
		// At the last item, the flag is cleared so UpdatePractice redraws the same item without a
		// query. The synthetic click from RefreshHandler also ends here.
		falgRightorWrong=false;
		UpdatePractice();
		
	}
	break;

case R.id.ButPracticeSpeak:
	Intent Ispeak =new Intent(this,PraticeSpeak.class);
	startActivity(Ispeak);
	finish();
	break;
case R.id.ButPracticeListen:
	Intent listen =new Intent(this,PraticeListen.class);
	startActivity(listen);
	finish();
	break;
case R.id.ButPracticeWrite:
	Intent iwrite =new Intent(this,PraticeWrite.class);
	startActivity(iwrite);
	finish();
	break;
case R.id.ButImage:	
	// The first tap shows CorrectString on grey. The second tap resets the picture through
	// UpdatePractice without a reload, because falgRightorWrong is false.
	if(textorImage)
	{
		
	ButImage.setBackgroundColor(Color.GRAY);
	ButImage.setTextColor(Color.BLACK);
	ButImage.setText(CorrectString);
	textorImage=false;
	}
	else{
		falgRightorWrong=false;
		ButImage.setText("");
		UpdatePractice();
		textorImage=true;
	}
	break;
// A plain tap answers the same way as a successful drop.
case R.id.ButOption1:
	checkCorrectOption(0);
	break;
case R.id.ButOption2:
	checkCorrectOption(1);
	break;
case R.id.ButOption3:
	checkCorrectOption(2);

	break;
case R.id.ButOption4:
	checkCorrectOption(3);

	break;
}
}

/**
 * ACTION_DOWN snapshots the touched option into a new ImageView and hides the option. ACTION_MOVE
 * makes the copy follow the finger. ACTION_UP either answers or puts the option back.
 */
public boolean onTouch(View v, MotionEvent me) {
	 // if finger starts dragging
	 if(me.getAction() == MotionEvent.ACTION_DOWN) 
	{
		 status = START_DRAGGING;
		image=new ImageView(this);
		image.setPadding(-100, -100, 0, 0);
		if(v.getId()== R.id.ButOption1)
		{
		image.setImageBitmap(ButOption1.getDrawingCache());
		ButOption1.setVisibility(View.INVISIBLE);
		}
		else if(v.getId()== R.id.ButOption2)
		{
			image.setImageBitmap(ButOption2.getDrawingCache());
			ButOption2.setVisibility(View.INVISIBLE);
		}
		else if(v.getId()== R.id.ButOption3)
		{
			image.setImageBitmap(ButOption3.getDrawingCache());
			ButOption3.setVisibility(View.INVISIBLE);
		}
		else if(v.getId()== R.id.ButOption4)
		{
			image.setImageBitmap(ButOption4.getDrawingCache());
			ButOption4.setVisibility(View.INVISIBLE);
		}
		layout.addView(image,params);
	}
	// if finger stops dragging
	if(me.getAction() ==  MotionEvent.ACTION_UP) 
	{
		
		status = STOP_DRAGGING; 
		
		// Touch listeners are removed from all four options so no second drag starts. They are
		// restored below on a missed drop, or by setLayout after the refresh.
		ButOption1.setOnTouchListener(null);
	    ButOption2.setOnTouchListener(null);
	    ButOption3.setOnTouchListener(null);
	    ButOption4.setOnTouchListener(null);
	    // The drop zone depends on screen size. For example, on a 480-pixel-wide screen, a release
	    // at raw (200, 200) falls inside the 150–320 by 150–300 zone and answers; a release at
	    // (200, 400) does not.
	    if(Width>650)
	    {
	    	if(me.getRawX()>300 && me.getRawX()<500 && me.getRawY()>500 && me.getRawY()<650)
			{
				// The copy snaps to a fixed position over the picture before the answer is
				// checked.
				image.setPadding(295, 280, 0, 0);
				image.invalidate();
				if(v.getId()== R.id.ButOption1)
				{
					checkCorrectOption(0);
				}
				else if(v.getId()== R.id.ButOption2)
				{
					checkCorrectOption(1);
				}
				else if(v.getId()== R.id.ButOption3)
				{
					checkCorrectOption(2);
				}
				else if(v.getId()== R.id.ButOption4)
				{
					checkCorrectOption(3);
				}   
			}
	    	 else 
	 	    {
	    		// On a missed drop, the copy is emptied and the original option is shown again.
	    		image.setImageBitmap(null);
	 			if(v.getId()== R.id.ButOption1)
				{
					ButOption1.setVisibility(View.VISIBLE);
				}
				else if(v.getId()== R.id.ButOption2)
				{
					ButOption2.setVisibility(View.VISIBLE);
				}
				else if(v.getId()== R.id.ButOption3)
				{
					ButOption3.setVisibility(View.VISIBLE);
				}
				else if(v.getId()== R.id.ButOption4)
				{
					ButOption4.setVisibility(View.VISIBLE);
				}
	    	     ButOption1.setOnTouchListener(this);
	 	         ButOption2.setOnTouchListener(this);
	 	         ButOption3.setOnTouchListener(this);
	 	         ButOption4.setOnTouchListener(this);
	    	}
	    }
	    else
	    {
	    	if(me.getRawX()>150 && me.getRawX()<320 && me.getRawY()>150 && me.getRawY()<300)
			{
				image.setPadding(168, 45, 0, 0);
				image.invalidate();
				if(v.getId()== R.id.ButOption1)
				{
					checkCorrectOption(0);
				}
				else if(v.getId()== R.id.ButOption2)
				{
					checkCorrectOption(1);
				}
				else if(v.getId()== R.id.ButOption3)
				{
					checkCorrectOption(2);
				}
				else if(v.getId()== R.id.ButOption4)
				{
					checkCorrectOption(3);
				}   
			}
	    	 else 
	 	    {
	    		image.setImageBitmap(null);
	 			if(v.getId()== R.id.ButOption1)
				{
					ButOption1.setVisibility(View.VISIBLE);
				}
				else if(v.getId()== R.id.ButOption2)
				{
					ButOption2.setVisibility(View.VISIBLE);
				}
				else if(v.getId()== R.id.ButOption3)
				{
					ButOption3.setVisibility(View.VISIBLE);
				}
				else if(v.getId()== R.id.ButOption4)
				{
					ButOption4.setVisibility(View.VISIBLE);
				}
	    	     ButOption1.setOnTouchListener(this);
	 	         ButOption2.setOnTouchListener(this);
	 	         ButOption3.setOnTouchListener(this);
	 	         ButOption4.setOnTouchListener(this);
	    	}
	    }
	}
	  // if finger is dragging
	if(me.getAction() ==  MotionEvent.ACTION_MOVE && status == START_DRAGGING)
	{
		// The offsets of 50 and 150 place the copy above and to the left of the finger.
		image.setPadding( (int) me.getRawX() -50, (int) me.getRawY() -150, 0, 0);
		image.invalidate();
	}
	return super.onTouchEvent(me);
	}
 /**
  * Runs on the main thread after the delay set by checkCorrectOption. It rebuilds the views so
  * that dragged copies and hidden options disappear.
  */
 class RefreshHandler extends Handler 
 {
	
	public void handleMessage(Message msg) 
	{
		if(falgRightorWrong)
		{
			// The bare View with the ButNext id sends the click through onClick, which advances
			// counter and reloads. setLayout then re-inflates the screen, and UpdatePractice fills
			// in the new views.
			View v= new View(PracticeRead.this);
			v.setId(R.id.ButNext);
			onClick(v);
			setLayout();
			UpdatePractice();
			hyperspaceJumpAnimation= AnimationUtils.loadAnimation(PracticeRead.this, R.anim.fade);
			ButImage.startAnimation(hyperspaceJumpAnimation);
			ButOption1.setOnTouchListener(PracticeRead.this);
		    ButOption2.setOnTouchListener(PracticeRead.this);
		    ButOption3.setOnTouchListener(PracticeRead.this);
		    ButOption4.setOnTouchListener(PracticeRead.this);
		}
		else
		{
			setLayout();
			UpdatePractice();
			ButOption1.setOnTouchListener(PracticeRead.this);
		    ButOption2.setOnTouchListener(PracticeRead.this);
		    ButOption3.setOnTouchListener(PracticeRead.this);
		    ButOption4.setOnTouchListener(PracticeRead.this);
		}
	}

	/**
	 * Removing pending message 0 keeps only one refresh queued. A second answer within the delay
	 * replaces the first.
	 */
	public void sleep(long delayMillis)
	{
	this.removeMessages(0);
	sendMessageDelayed(obtainMessage(0), delayMillis);
	}
};
/**
 * mPrefs is assigned in onCreate before the dialog can use it.
 */
private SharedPreferences mPrefs = null;

/**
 * The positive button stores "true" under "Read" so the dialog does not show again. The negative
 * button stores nothing, so the dialog returns on the next onCreate.
 */
DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
       switch (which){
        case DialogInterface.BUTTON_POSITIVE:
    	   SharedPreferences.Editor ed = mPrefs.edit();
    		ed.putString("Read", "true");
    		ed.commit();
           break;

        case DialogInterface.BUTTON_NEGATIVE:
            //No button clicked
            break;
        }
    }
};

/**
 * This starts and ends a FlurryAgent session each time the screen becomes visible or hidden.
 */
public void onStart() {
    super.onStart();
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
}

public void onStop() {
    super.onStop();
    FlurryAgent.onEndSession(this);
}

/**
 * The MediaPlayer field is released when the activity is destroyed.
 */
public void onDestroy() {
    super.onDestroy();
    if (mp != null) {
        mp.release();
    }
}
}
