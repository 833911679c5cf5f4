/*
 * Shows every description entry as a grid cell with its caption and picture, and plays that
 * entry's audio when the picture is tapped. StartUP reads two flat lists for the same word-list
 * key from MainDatabase: one in the app language, one in the selected language. Each entry fills
 * two slots, its text and then its media name. The grid adapter and callDetailView both turn that
 * name into a bundled resource id, or else into a file under external storage. A single
 * MediaPlayer is shared between taps. The bottom buttons switch to sibling screens, search,
 * settings, sharing or mail.
 */
package com.Talnono;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.DataBase.MainDatabase;
import com.IxriTo.EnglishBasicMain;
import com.IxriTo.R;
import com.Pelvitix.HHMoreOption;
import com.Practice.PracticeRead;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class ImageView_Description extends Activity implements View.OnClickListener
{
	private  ListView SubCatList=null;
	private Button 
					ButMainCategory=null,			
					ButHome=null,
					ButPractice=null,
					ButListView=null,
					ButFlashCard=null,
					ButImageView=null;
	/**
	 * Flat pair lists from getDescriptionList: index 2k holds an entry's text and 2k+1 its media
	 * name. List uses the selected language and sizes the grid; ListOtherLanguage uses the app
	 * language and supplies captions and media names.
	 */
	private    ArrayList<String> List = new ArrayList<String>();
	private    ArrayList<String> ListOtherLanguage = new ArrayList<String>();
	private    MainDatabase myDbHelper=null;
	private Typeface typefacefont=null;
	private GridView gridMainCategory=null;
	
	/**
	 * Read once when the activity is built. Fallback media are looked up as
	 * root/StringAudioFolder/<name>.png or .mp3.
	 */
	private String root=Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Shared by every tap. callDetailView either replaces it or resets it, and onDestroy releases
	 * it.
	 */
	private MediaPlayer mp=new MediaPlayer();
	private  Button butContactus=null;
	private  Button butShare=null;
	private  Button butSetting=null;
	private  TextView TxtHeading=null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.description_image_view);
		SubCatList=(ListView)findViewById(R.id.SubCatList);
		ButHome=(Button)findViewById(R.id.ButHome);
		ButMainCategory=(Button)findViewById(R.id.ButCategory);
		ButPractice=(Button)findViewById(R.id.ButPractice);
		ButListView=(Button)findViewById(R.id.ButListView);
		ButFlashCard=(Button)findViewById(R.id.ButFlashCard);
		ButImageView=(Button)findViewById(R.id.ButImageview);
		gridMainCategory = (GridView)findViewById(R.id.CategoryList);
		
		
		butShare=(Button)findViewById(R.id.ButShareApp);
		butContactus=(Button)findViewById(R.id.ButContactus);
		butSetting=(Button)findViewById(R.id.ButSetting);
		TxtHeading=(TextView)findViewById(R.id.TxtMainHeading);
		Button butSearch=(Button)findViewById(R.id.ButSearch);
		
		
		butSearch.setOnClickListener(this);
		butShare.setOnClickListener(this);
		butContactus.setOnClickListener(this);
		butSetting.setOnClickListener(this);
		ButHome.setOnClickListener(this);
		ButMainCategory.setOnClickListener(this);
		ButPractice.setOnClickListener(this);
		ButListView.setOnClickListener(this);
		ButFlashCard.setOnClickListener(this);
		ButImageView.setOnClickListener(this) ;
		// Loaded before StartUP attaches the adapter, because each grid cell applies this font to
		// its caption.
		typefacefont = Typeface.createFromAsset(this.getAssets(),"ARIAL.TTF");
		
		String WL=CommonStrings.AppWL;
		StartUP(WL);
	
		setText();
	}	
	//////////////////////////////////Setting Text//////////////////////////
	public void setText()
	{
	
		// Labels come from the shared Localization list by fixed index. The heading and the
		// image-view button both use index 6.
		butShare.setText(CommonStrings.Localization.get(1));
		butContactus.setText(CommonStrings.Localization.get(2));
		butSetting.setText(CommonStrings.Localization.get(3));
		TxtHeading.setText(CommonStrings.Localization.get(6));
		ButListView.setText(CommonStrings.Localization.get(8));
		ButFlashCard.setText(CommonStrings.Localization.get(7));
		ButImageView.setText(CommonStrings.Localization.get(6));
	}
	
	/**
	 * Both lists must be filled before setAdapter, because getCount reads List. The database is
	 * closed as soon as both reads finish.
	 */
	public void StartUP(String WL)
	{
		myDbHelper=new MainDatabase(this);
		myDbHelper.openDB();
		ListOtherLanguage=myDbHelper.getDescriptionList(WL,CommonStrings.AppLanguage);
		List=myDbHelper.getDescriptionList(WL,new CommonFunction().GetSelectedLangage());
		myDbHelper.CloseDB();		
		
		gridMainCategory.setAdapter(new GridAdapter(this));
		
	}
	 
	/**
	 * Every cell works on one pair index. Position p reads slots 2p and 2p+1 of ListOtherLanguage.
	 */
	public class GridAdapter extends BaseAdapter 
	{
		Context mContext;
		public GridAdapter(Context c) {
			mContext = c;
		}
		public static final int ACTIVITY_CREATE = 10;

		

		@Override
		public int getCount() {
			
			// Integer division gives whole pairs only. For example, 9 entries yield 4 cells and
			// the odd trailing one is dropped.
			return List.size()/2;
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			System.gc();
			

			// convertView is ignored, so every call inflates a new row.
			View rowView = getLayoutInflater().inflate(R.layout.flash_card_row_inflator, null);

			final TextView txtFlashText=(TextView) rowView.findViewById(R.id.icon_text);
			final ImageView imgFlashImage=(ImageView) rowView.findViewById(R.id.icon_image);
            final Button txtButton=(Button) rowView.findViewById(R.id.butPrice);
            // The row layout is shared with flash cards, so the price button is hidden here.
            txtButton.setVisibility(Button.INVISIBLE);
			
			txtFlashText.setText(ListOtherLanguage.get(position*2+ 0).toString());
			txtFlashText.setTextSize(12.0f);
			txtFlashText.setTypeface(typefacefont);
			
			// Only the picture reacts to taps. The position is captured in the final parameter.
			imgFlashImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					callDetailView(position);
					
				}
			});
			
			try {
				
				
				// For example, " Red Apple.WL " becomes "Red_Apple_wl" after trimming, turning
				// spaces and dots into underscores, and lowering "WL". The dot is escaped because
				// replaceAll takes a regex.
				String ImageName=	ListOtherLanguage.get(position*2+1).toString().trim().replaceAll(" ","_").replaceAll("\\.","_").replaceAll("WL","wl");
				int resId = getResources().getIdentifier(ImageName, "drawable",CommonStrings.StringCommonPkg);
				imgFlashImage.setImageResource(resId );
				
				
				// getIdentifier returns 0 when no drawable has that name.
				if(resId==0)
				{	
					// The file name drops spaces instead of turning them into underscores, so the
					// same example gives "RedApple_wl". Any failure is caught below and the cell
					// keeps no picture.
					ImageName=	ListOtherLanguage.get(position*2+1).toString().trim().replaceAll(" ","").replaceAll("\\.","_").replaceAll("WL","wl");
					// No bundled drawable: load the image from external storage
					 BitmapFactory.Options options = new BitmapFactory.Options();
					  options.inSampleSize = 1;
					  Bitmap b=BitmapFactory.decodeFile(root+"/"+CommonStrings.StringAudioFolder+"/"+ImageName+".png", options);
					  imgFlashImage.setImageBitmap(b);  
					  imgFlashImage.setScaleType(ImageView.ScaleType.FIT_XY);
				}					
			
			} catch (Exception e) {	}
			
			return rowView;
		}

	}
	
	/**
	 * Uses the same name rules as the grid images. A raw resource wins; otherwise the mp3 in
	 * external storage is played.
	 */
	void callDetailView(int position)
	{
		try {
			
		// Stops the current sound, so a new tap cuts off the previous one.
		if(mp.isPlaying())
			mp.stop();
		
		System.gc();
	
			String AudioName=	ListOtherLanguage.get(position*2+1).toString().trim().replaceAll(" ","_").replaceAll("\\.","_").replaceAll("WL","wl");
			int resId = ImageView_Description.this.getResources().getIdentifier(AudioName, "raw",CommonStrings.StringCommonPkg);	
			
			if(resId!=0)	
			{
				 // MediaPlayer.create returns a new player, so the earlier one is released and
				 // replaced here.
				 mp.release();
				 mp=MediaPlayer.create(ImageView_Description.this, resId);
				 mp.start();
			}
			else
			{
				
				AudioName=	ListOtherLanguage.get(position*2+1).toString().trim().replaceAll(" ","").replaceAll("\\.","_").replaceAll("WL","wl");
				final String PATH_TO_FILE =root+"/"+CommonStrings.StringAudioFolder+"/"+AudioName+".mp3";
				// reset returns the player to its idle state, which setDataSource needs. prepare
				// must then finish before start.
				mp.reset();
				mp.setDataSource(PATH_TO_FILE);
				mp.prepare();
				mp.start();
			}
		
		} catch (Exception e) {	}	
		
	}

	@Override
	public void onClick(View v) 
	{
		// ButCategory and ButImageview have no case here, so their taps fall to default and do
		// nothing.
		switch (v.getId()) {
		
		
		case R.id.ButShareApp:
			new CommonFunction().Shareapplication(this);
			break;
			
		case R.id.ButContactus:
			new CommonFunction().Send_Mail(this);
			break;
			
		case R.id.ButSetting:
			
			Intent intent=new Intent(ImageView_Description.this,HHMoreOption.class);
			startActivity(intent);
			break;
			
		case R.id.ButSearch:
			Intent intent1=new Intent(ImageView_Description.this,Search.class);
			startActivity(intent1);
			break;
			
		case R.id.ButListView:
			
			// This screen finishes before the sibling starts, so the description views replace one
			// another instead of stacking.
			Intent Itent=new Intent(this,ListView_Description.class);
			this.finish();
			startActivity(Itent);
			break;
			
		case R.id.ButFlashCard:
			
			Intent ListIntent=new Intent(this,Flashcard_Description.class);
			this.finish();
			startActivity(ListIntent);
			break;
			
		case R.id.ButHome:
			
			// CLEAR_TOP brings back the existing home activity and drops the activities above it.
			Intent intentHome=new Intent(this,EnglishBasicMain.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);this.finish();
			break;
	case R.id.ButPractice:
			
			Intent intentPractice=new Intent(this,PracticeRead.class);
			startActivity(intentPractice);this.finish();
			
			break;

	

		default:
			break;
		}
								
	}
	
	@Override
	public void onStart() 
	{ 
	    super.onStart();
		// Opens an analytics session for this screen. It is paired with onEndSession in onStop.
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY");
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
		// Frees whichever player the last tap left in mp.
		if(mp != null)
			mp.release();
	}
	
}
