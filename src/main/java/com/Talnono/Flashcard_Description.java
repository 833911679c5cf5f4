/*
 * Shows a deck of word flashcards read from a database, one card at a time, with text in either of
 * two languages and a picture. Both lists are loaded once in onCreate and hold flat pairs: card
 * i's text is at index i*2 and its media name at i*2+1, so there are size/2 cards. Prev and next
 * buttons and horizontal swipes move intSelected, and each move redraws through
 * Create_Layout_for_FlashCard. The flip button runs a 3D rotation whose end listener swaps the
 * text to the other language, and the audio button plays the card's sound. boolFrontLanguage and
 * boolFrontText decide which list's text shows.
 */
package com.Talnono;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.TorveRia.Rotate3dAnimation;
import com.DataBase.MainDatabase;
import com.IxriTo.EnglishBasicMain;
import com.IxriTo.R;
import com.Pelvitix.HHMoreOption;
import com.Practice.PracticeRead;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class Flashcard_Description extends Activity implements OnClickListener,OnTouchListener{
	
	private Button ButMainCategory = null;
	private Button ButHome = null;
	private Button ButPractice = null;
	private Button ButListView = null;
	
	private Button ButFlashCard = null;
	private Button ButImageView = null;
	private Button ButSelected = null;
	private Button ButUnSelected = null;
	private Button ButAudio = null;
	private Button ButFlip = null;
	private Button ButNext = null;
	private Button ButPreveous = null;
	
	private ImageView ImgFlashCard = null;	
	private TextView TxtFlashCard = null;	
	
	/**
	 * Texts in the currently selected language, in the same pair layout as ListOtherLanguage.
	 */
	private ArrayList<String> List = new ArrayList<String>();		
	/**
	 * Texts for CommonStrings.AppLanguage; its odd entries also name every image and audio file,
	 * so it alone sets the card count.
	 */
	private ArrayList<String> ListOtherLanguage = new ArrayList<String>();
	private MainDatabase DbHelper = null;
	/**
	 * Same external storage path as root; used for image files while root is used for audio.
	 */
	private String StrRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Zero-based card index, kept between 0 and size/2 - 1 by every navigation path.
	 */
	private int intSelected = 0;
	
	/**
	 * Raw screen X of the last touch-down and touch-up on the image, compared in onTouch to find
	 * the swipe direction.
	 */
	private int intStartX = 0;
	private int intEndX = 0;
	
	public Animation hyperspaceJumpAnimation = null;
	
	/**
	 * False while the card shows its base language and true after an odd number of flips; reset by
	 * each redraw.
	 */
	public boolean boolFrontText = false;
	/**
	 * True shows ListOtherLanguage text on the card face, false shows List text.
	 */
	public boolean boolFrontLanguage = true;

	private String root = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * One player is reused across cards; callDetailView either replaces it or resets it before
	 * each play.
	 */
	private MediaPlayer mp = new MediaPlayer();
	
	private Button butContactus = null;
	private Button butShare = null;
	private Button butSetting = null;
	private TextView TxtHeading = null;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.description_flashcard_view);
                
        ButHome = (Button)findViewById(R.id.ButHome);
        ButMainCategory = (Button)findViewById(R.id.ButCategory);
        ButPractice = (Button)findViewById(R.id.ButPractice);
        ButListView = (Button)findViewById(R.id.ButListView);
        
        ButFlashCard = (Button)findViewById(R.id.ButFlashCard);
        ButImageView = (Button)findViewById(R.id.ButImageview);
        ButSelected = (Button)findViewById(R.id.but_Selected);
        ButUnSelected = (Button)findViewById(R.id.but_unSelected);
        ButAudio = (Button)findViewById(R.id.but_audio);
        ButFlip = (Button)findViewById(R.id.but_flip);
        ButNext = (Button)findViewById(R.id.but_next);
        ButPreveous = (Button)findViewById(R.id.but_prev);
        
        ImgFlashCard = (ImageView)findViewById(R.id.Image_Image);
        TxtFlashCard = (TextView)findViewById(R.id.Text_Image);
        butShare = (Button) findViewById(R.id.ButShareApp);
        butContactus = (Button) findViewById(R.id.ButContactus);
		butSetting = (Button) findViewById(R.id.ButSetting);
        TxtHeading = (TextView) findViewById(R.id.TxtMainHeading);
        
        Button butSearch = (Button) findViewById(R.id.ButSearch);
        
        butSearch.setOnClickListener(this);
        butShare.setOnClickListener(this);
        butContactus.setOnClickListener(this);
		butSetting.setOnClickListener(this);
		
        ButHome.setOnClickListener(this);
        ButMainCategory.setOnClickListener(this);
        ButPractice.setOnClickListener(this);
        ButListView.setOnClickListener(this);
        
        ButFlashCard.setOnClickListener(this);
        ButImageView.setOnClickListener(this);
        ButSelected.setOnClickListener(this);
        ButUnSelected.setOnClickListener(this);
        ButAudio.setOnClickListener(this);
        ButFlip.setOnClickListener(this);
        ButNext.setOnClickListener(this);        
        ButPreveous.setOnClickListener(this);   
        
        ImgFlashCard.setOnClickListener(this);
        ImgFlashCard.setOnTouchListener(this);
                        
        // The label from the selected language is only a default; setTextButton below may
        // overwrite it from a language flag.
        String OtherLanguage = new CommonFunction().GetSelectedLangage();
        ButSelected.setText(OtherLanguage);
                     
        String WL = CommonStrings.AppWL;
                
        DbHelper = new MainDatabase(this);
        DbHelper.openDB();
        
        ListOtherLanguage = DbHelper.getDescriptionList(WL, CommonStrings.AppLanguage);        
        List = DbHelper.getDescriptionList(WL, new CommonFunction().GetSelectedLangage());
                
        // The database is closed right after both reads, so every later lookup uses the in-memory
        // lists.
        DbHelper.CloseDB();
        
        Create_Layout_for_FlashCard(intSelected);
	setText();
    } 
    
    /**
     * Fills the header and tab labels from fixed indexes of CommonStrings.Localization, which must
     * hold at least nine entries.
     */
    public void setText() {
	butShare.setText(CommonStrings.Localization.get(1));
	butContactus.setText(CommonStrings.Localization.get(2));
	butSetting.setText(CommonStrings.Localization.get(3));
	TxtHeading.setText(CommonStrings.Localization.get(7));
	
	ButListView.setText(CommonStrings.Localization.get(8));
	ButFlashCard.setText(CommonStrings.Localization.get(7));
	ButImageView.setText(CommonStrings.Localization.get(6));

	setTextButton();
	
	// The deck opens on card 0, where there is no previous card.
	ButPreveous.setVisibility(View.INVISIBLE);
}
    /**
     * Labels the two language toggle buttons; the first flag found true picks the label, so the
     * order of the checks decides if several are set, and with none set ButSelected keeps its
     * earlier text.
     */
    public void setTextButton(){
    	
    	ButUnSelected.setText(CommonStrings.arrayTopFlag.get(24));
    	
    	if(CommonStrings.flagChi)
    	{    	
    		ButSelected.setText(CommonStrings.arrayTopFlag.get(0));
    		
    	}else if(CommonStrings.flagEng){
    		
    		ButSelected.setText(CommonStrings.arrayTopFlag.get(5));
    		
    	}else if(CommonStrings.flagFre){
    		
    		ButSelected.setText(CommonStrings.arrayTopFlag.get(4));
    		
    	}else if(CommonStrings.flagGer){
    		
    		ButSelected.setText(CommonStrings.arrayTopFlag.get(1));
    		
    	}else if(CommonStrings.flagIta){
    		
    		ButSelected.setText(CommonStrings.arrayTopFlag.get(2));
    		
    	}else if(CommonStrings.flagPor){
    		
    		ButSelected.setText(CommonStrings.arrayTopFlag.get(3));
    		
    	}else if(CommonStrings.flagSpa){
    		
    		ButSelected.setText(CommonStrings.arrayTopFlag.get(6));
    		
    	}else if(CommonStrings.flagDut){
    		
    		ButSelected.setText(CommonStrings.arrayTopFlag.get(23));
    		
    	}
		}
    
    /**
     * Redraws card i: text from the list chosen by boolFrontLanguage, then the image found from
     * the pair's second entry. Any exception, such as an index past the end of an empty list, is
     * caught, and the card keeps whatever it showed before.
     */
    public void Create_Layout_for_FlashCard(int i){
    	
    	// A new card always starts face up, so the next flip shows the other language.
    	boolFrontText = false;
    	try{
    		
        	if(boolFrontLanguage){
        		
        		TxtFlashCard.setText(ListOtherLanguage.get(i * 2 + 0).toString().trim());
        
        	}else{
        		
        		TxtFlashCard.setText(List.get(i * 2 + 0).toString().trim());
        	}
        	TxtFlashCard.setTextColor(Color.WHITE);

        	// Turns the media name into a resource name, e.g. "Good Morning.WL" becomes
        	// "Good_Morning__wl": spaces and dots become underscores, then "WL" becomes "wl".
        	String ImageName = ListOtherLanguage.get(i * 2 + 1).toString().trim().replaceAll(" ", "_").replaceAll("\\.", "_").replaceAll("WL", "wl");				              	  	
	        // getIdentifier returns 0 when no drawable of that name exists in the package.
	        int resId = getResources().getIdentifier(ImageName, "drawable", CommonStrings.StringCommonPkg);
	      	    	  
	        // Clears any bitmap left by a previous card so only the background drawable shows.
	        ImgFlashCard.setImageBitmap(null);
	        ImgFlashCard.setBackgroundResource(resId);
	        
	        // No bundled drawable, so a PNG is loaded from external storage instead.
	        if(resId == 0){
	        	
	        	// The file name drops spaces instead of turning them into underscores, e.g. "Good
	        	// Morning.WL" becomes "GoodMorning_wl".
	        	ImageName = ListOtherLanguage.get(i * 2 + 1).toString().trim().replaceAll(" ", "").replaceAll("\\.", "_").replaceAll("WL", "wl");
	        	
	        	BitmapFactory.Options options=new BitmapFactory.Options();

	        	// A sample size of 1 decodes the PNG at full resolution.
	        	options.inSampleSize = 1;        
	        	Bitmap b = BitmapFactory.decodeFile(StrRoot + "/" + CommonStrings.StringAudioFolder + "/" + ImageName + ".png", options);
	        	
	        	ImgFlashCard.setImageBitmap(b);
	        	ImgFlashCard.setScaleType(ScaleType.FIT_XY);
	        }

    	}catch (Exception e) {			
		}    	
    }
    
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.ButShareApp:
			new CommonFunction().Shareapplication(this);
			break;

		case R.id.ButContactus:
			new CommonFunction().Send_Mail(this);
			break;

		case R.id.ButSetting:
			it = new Intent(this, HHMoreOption.class);
 			startActivity(it);
			break;

		case R.id.ButSearch:
			it = new Intent(this, Search.class);
			startActivity(it);
			break;
		case R.id.ButListView:
			it = new Intent(this, ListView_Description.class);
			// For the list and image views this screen finishes before starting the next screen,
			// so it is not kept on the back stack.
			finish();
			startActivity(it);
			break;
		case R.id.ButImageview:
			it = new Intent(this, ImageView_Description.class);
			finish();
			startActivity(it);
			break;
		case R.id.ButHome:
			// CLEAR_TOP removes every activity above an existing main screen in the task instead
			// of stacking a new copy on top.
			it = new Intent(this, EnglishBasicMain.class).setFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			finish();
			break;
		case R.id.ButPractice:
			it = new Intent(this, PracticeRead.class);
			startActivity(it);
			finish();
			break;
		case R.id.but_Selected:
			
			ButSelected.setBackgroundResource(R.drawable.english_selected);
			ButUnSelected.setBackgroundResource(R.drawable.spanish_usselected);
			// Shows the selected-language text (List) and redraws the current card.
			boolFrontLanguage = false;
			Create_Layout_for_FlashCard(intSelected);
			break;
			
		case R.id.but_unSelected:
			
			ButSelected.setBackgroundResource(R.drawable.eng_unselected);
			ButUnSelected.setBackgroundResource(R.drawable.spa_selected);
			// Returns to ListOtherLanguage text.
			boolFrontLanguage = true;
			Create_Layout_for_FlashCard(intSelected);
			break;
			
		case R.id.but_audio:
			
			// Plays the card's sound and then always shows its ListOtherLanguage text, whatever
			// boolFrontLanguage is set to.
			callDetailView(intSelected);
			ChangeText();			
			break;
			
		case R.id.but_prev:
			
			ButNext.setVisibility(View.VISIBLE);
			
			// Nothing moves at card 0; landing on card 0 hides Prev again.
			if(intSelected > 0){
				
				intSelected = intSelected - 1;
				Create_Layout_for_FlashCard(intSelected);				
			
				if(intSelected == 0){
				
					ButPreveous.setVisibility(View.INVISIBLE);				
				}
			}
			break;
			
		case R.id.but_flip:
		
			// Spins the image from 180 to 360 degrees; the -1 position is only passed through to
			// the listener.
			applyRotation(-1, 180, 360,ImgFlashCard);						
			break;
			
		case R.id.but_next:
			
			ButPreveous.setVisibility(View.VISIBLE);
			
			// With 10 list entries there are 5 cards, so next stops at index 4 and then hides
			// itself.
			if(intSelected < ((ListOtherLanguage.size() / 2) -1)){
				
				intSelected = intSelected + 1;
				Create_Layout_for_FlashCard(intSelected);
				
				if(intSelected == (((ListOtherLanguage.size() / 2) -1))){
					
					ButNext.setVisibility(View.INVISIBLE);
				}
			}
			break;
		}
	}

	/**
	 * Sets the card text to the ListOtherLanguage entry of the current card.
	 */
	private void ChangeText() {
		TxtFlashCard.setText(ListOtherLanguage.get(intSelected * 2 + 0).toString().trim());
	}

	/**
	 * Plays the sound for card position, first from a raw resource of the derived name, otherwise
	 * from an MP3 on external storage; any failure is caught and nothing plays.
	 */
	void callDetailView(int position){
		
			try {
					
					// Stops a sound that is still playing so two sounds never overlap.
					if(mp.isPlaying()) mp.stop();
					
					// Same name derivation as the drawable lookup, e.g. "Good Morning.WL" becomes
					// "Good_Morning__wl".
					String AudioName = ListOtherLanguage.get(position * 2 + 1).toString().trim().replaceAll(" ", "_").replaceAll("\\.", "_").replaceAll("WL", "wl");
			    	
			    	int resId = getResources().getIdentifier(AudioName, "raw", CommonStrings.StringCommonPkg);	    
			        
			    	if(resId!=0){
						
						// create returns a new player already prepared, which replaces the released one.
						mp.release();
						mp = MediaPlayer.create(this,resId);
						mp.start();
						
					}else{
					
					// The file fallback removes spaces, matching the image file naming.
					AudioName =ListOtherLanguage.get(position * 2 + 1).toString().trim().replaceAll(" ", "").replaceAll("\\.", "_").replaceAll("WL", "wl");
					
					String PATH_TO_FILE = root + "/" + CommonStrings.StringAudioFolder + "/" + AudioName + ".mp3";
					
					// reset returns the player to its idle state, which setDataSource requires,
					// before prepare and start.
					mp.reset();
		    	    mp.setDataSource(PATH_TO_FILE);
					mp.prepare();	
						
					mp.start();					
				}					
			
			} catch (Exception e) {
								
			}	
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
				
		// Action 0 is ACTION_DOWN; the press position is kept for comparison on release.
		if(arg1.getAction() == 0){			
			intStartX = (int) arg1.getRawX();//xDown			
		}
		
		// Action 1 is ACTION_UP; a leftward move (start greater than end) advances, and any other
		// result, including no movement at all, goes back one card.
		if(arg1.getAction() == 1){
			
			intEndX = (int) arg1.getRawX();
				
			if((intStartX - intEndX) > 0){
				
				if(intSelected < ((ListOtherLanguage.size() / 2) -1)){
					
					intSelected = intSelected + 1;
					Create_Layout_for_FlashCard(intSelected);			
				}
				
			}else{
				
				if(intSelected > 0){
					
					intSelected = intSelected - 1;
					Create_Layout_for_FlashCard(intSelected);			
				}
			}			
			// Recomputes both arrow buttons from the new index, e.g. index 0 hides Prev, and the
			// last index hides Next.
			ButPreveous.setVisibility(intSelected > 0 ? View.VISIBLE : View.INVISIBLE);
			ButNext.setVisibility(intSelected < ((ListOtherLanguage.size() / 2) -1) ? View.VISIBLE : View.INVISIBLE);
		}		
		// Returning false leaves the event to the image's own handling; because the image has a
		// click listener it stays clickable and still receives the up event.
		return false;
	}	
    private void applyRotation(int position, float start, float end,ImageView button) {
        // Find the center of image     
    	float centerX = button.getWidth() / 2.0f;
        float centerY = button.getHeight() / 2.0f;
        
        // Create a new 3D rotation with the supplied parameter
        // The animation listener updates the card text when the rotation ends
        Rotate3dAnimation rotation =
            new Rotate3dAnimation(start, end, centerX, centerY, 0.0f, true);
        // The 500 ms rotation keeps its end state because fillAfter is set, so the image stays at
        // 360 degrees.
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(position,button));

        button.startAnimation(rotation);
    }

    /**
     * This class listens for the end of the flip animation. It then posts
     * an action that refreshes the view and switches the card text to the
     * other language.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        private final int mPosition;
        private ImageView button;

        private DisplayNextView(int position,ImageView btn) {
            mPosition = position;
            button=btn;
        }

        public void onAnimationStart(Animation animation) {        	
        }

        /**
         * Picks the other language's text for the current card, then toggles boolFrontText.
         * Example: with boolFrontLanguage true and boolFrontText false, the first flip shows List
         * text and sets the flag true, and a second flip restores ListOtherLanguage.
         */
        public void onAnimationEnd(Animation animation) {
            // Posts the refresh so it runs on the view's thread after the animation callback
            // returns.
            button.post(new SwapViews(mPosition,button));
            if(!boolFrontText){
            	if(!boolFrontLanguage){
            		TxtFlashCard.setText(ListOtherLanguage.get(intSelected * 2 + 0).toString().trim());
            	}else{
            		TxtFlashCard.setText(List.get(intSelected * 2 + 0).toString().trim());
            	}
            }else{
            	if(!boolFrontLanguage){
            		TxtFlashCard.setText(List.get(intSelected * 2 + 0).toString().trim());
            	}else{
            		TxtFlashCard.setText(ListOtherLanguage.get(intSelected * 2 + 0).toString().trim());
            	}
            }
            boolFrontText = !boolFrontText;
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * This class refreshes the rotated view and gives it the focus.
     */
    private final class SwapViews implements Runnable {
        private final int mPosition;
        private ImageView button;

        public SwapViews(int position,ImageView btn) {
            mPosition = position;
            button=btn;
        }

        public void run() {
        	
            
            // Toggling visibility off and on forces the rotated image to be drawn again.
            button.setVisibility(View.INVISIBLE);
            button.setVisibility(View.VISIBLE);
            button.requestFocus();
        }
    }
    
    @Override
	public void onStart() {
		super.onStart();
	  // Starts the analytics session when the screen becomes visible; onStop ends it, so the calls
	  // stay paired.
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
		// Frees the player's native resources when the screen is destroyed.
		if (mp != null) {
			mp.release();
		}
	}
	
}
