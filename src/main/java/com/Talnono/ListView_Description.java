/*
 * Lists every description entry by caption and shows the chosen entry's text and picture above the
 * list, playing its audio on each tap. StartUP loads two flat pair lists from MainDatabase, shows
 * entry 0, and attaches SubCatAdapter. On a tap, the click listener updates the text, then calls
 * SetImage and PlaySound with the tapped position. It stores that position in Counter and rebuilds
 * the adapter so the chosen row is drawn cyan and scrolled into view. Media names resolve first to
 * bundled resources, then to png or mp3 files under external storage. Bottom buttons switch to
 * sibling screens, search, settings, sharing or mail.
 */
package com.Talnono;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class ListView_Description extends Activity implements View.OnClickListener
{
	int listViewPeopleId;
	private  ListView SubCatList=null;
	private Button 
					ButMainCategory=null,			
					ButHome=null,
					ButPractice=null,
					ButListView=null,
					ButFlashCard=null,
					ButImageView=null;

	private  MainDatabase myDbHelper=null;
	/**
	 * Pairs by index: 2k is an entry's text and 2k+1 its media name. List, in the selected
	 * language, supplies row captions and the row count. ListOtherLanguage, in the app language,
	 * supplies the description text and media names.
	 */
	private  ArrayList<String> List = new ArrayList<String>();
	private  ArrayList<String> ListOtherLanguage = new ArrayList<String>();
	private  TextView DescriptionText=null;
	private ImageView DescriptionImage=null;
	private Typeface font = null;

	/**
	 * Read once when the activity is built. It is the base for the fallback png and mp3 paths.
	 */
	private String root=Environment.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * One player is shared by every tap. PlaySound either replaces it or resets it.
	 */
	private MediaPlayer mp=new MediaPlayer();
	private  Button butContactus=null;
	private  Button butShare=null;
	private  Button butSetting=null;
	private  TextView TxtHeading=null;
	/**
	 * Position of the highlighted row. It starts at 0 to match the entry StartUP shows first, and
	 * the item listener updates it.
	 */
	private   int  Counter=0; 

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.description_list_view);
		SubCatList=(ListView)findViewById(R.id.SubCatList);
		ButHome=(Button)findViewById(R.id.ButHome);
		ButMainCategory=(Button)findViewById(R.id.ButCategory);
		ButPractice=(Button)findViewById(R.id.ButPractice);
		ButListView=(Button)findViewById(R.id.ButListView);
		ButFlashCard=(Button)findViewById(R.id.ButFlashCard);
		ButImageView=(Button)findViewById(R.id.ButImageview);
		DescriptionText=(TextView)findViewById(R.id.TextDescription);
		DescriptionImage=(ImageView)findViewById(R.id.ImageDescription);
		
		butShare=(Button)findViewById(R.id.ButShareApp);
	    butContactus=(Button)findViewById(R.id.ButContactus);
		butSetting=(Button)findViewById(R.id.ButSetting);
		TxtHeading=(TextView)findViewById(R.id.TxtMainHeading);
		Button butSearch=(Button)findViewById(R.id.ButSearch);
		
		
		
		butSearch.setOnClickListener(this);
		
		
		butShare.setOnClickListener(this);
		butContactus.setOnClickListener(this);
		butSetting.setOnClickListener(this);
		
		
		String WL=CommonStrings.AppWL;
		
		font = Typeface.createFromAsset(this.getAssets(),"ARIAL.TTF");	
		ButHome.setOnClickListener(this);
		ButMainCategory.setOnClickListener(this);
		ButPractice.setOnClickListener(this);
		ButListView.setOnClickListener(this);
		ButFlashCard.setOnClickListener(this);
		ButImageView.setOnClickListener(this) ;
		StartUP(WL);
	
		setText();
	}
	

	//////////////////////////////////Setting Text//////////////////////////
	public void setText()
	{
		
		butShare.setText(CommonStrings.Localization.get(1));
		butContactus.setText(CommonStrings.Localization.get(2));
		butSetting.setText(CommonStrings.Localization.get(3));
		// The heading and the list-view button share Localization index 8. The description text is
		// styled once here, and tapping a row sets its colour again.
		TxtHeading.setText(CommonStrings.Localization.get(8));
		ButListView.setText(CommonStrings.Localization.get(8));
		ButFlashCard.setText(CommonStrings.Localization.get(7));
		ButImageView.setText(CommonStrings.Localization.get(6));
		DescriptionText.setTextColor(Color.WHITE);
		DescriptionText.setTextSize(15); 
	}
	
public void StartUP(String WL)
{
	// Both lists are read and the database is closed before any view reads them.
	myDbHelper=new MainDatabase(this);
	myDbHelper.openDB();
	ListOtherLanguage=myDbHelper.getDescriptionList(WL,CommonStrings.AppLanguage);
	List=myDbHelper.getDescriptionList(WL,new CommonFunction().GetSelectedLangage());
	myDbHelper.CloseDB();		
	
	// Requires ListOtherLanguage to hold at least one entry. Index 0 is the first entry's text,
	// matching Counter's start value.
	DescriptionText.setText(ListOtherLanguage.get(0).toString());
	DescriptionText.setTypeface(font);
	
	SetImage(0);
	
	SubCatList.setAdapter(new SubCatAdapter(this));
	SubCatList.setSelected(true);
	
	
	// For example, tapping row 3 shows text from slot 6 and media named in slot 7, then makes row
	// 3 the highlighted row.
	SubCatList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)		
		{
			DescriptionText.setText(ListOtherLanguage.get(position*2+ 0).toString());
			DescriptionText.setTextColor(Color.WHITE);
			SetImage(position);
			PlaySound(position);
			Counter=position;
			// A new adapter forces every visible row to redraw, so the cyan highlight moves to the
			// new Counter.
			SubCatList.setAdapter(new SubCatAdapter(ListView_Description.this));
			SubCatList.setSelection(Counter);
			// Puts the chosen row 100 pixels below the top of the list.
			SubCatList.setSelectionFromTop(Counter,100);
		}
	});
	
}

public void SetImage(int position)
{
	try {
		
		// For example, " Red Apple.WL " becomes "Red_Apple_wl". Trimming happens first, then
		// spaces and regex-escaped dots become underscores, then "WL" is lowered.
		String ImageName=ListOtherLanguage.get(position*2+1).toString().trim().replaceAll(" ","_").replaceAll("\\.","_").replaceAll("WL","wl");
		int resId = getResources().getIdentifier(ImageName, "drawable",CommonStrings.StringCommonPkg);
		DescriptionImage.setImageResource(resId );
		DescriptionImage.setScaleType(ImageView.ScaleType.FIT_XY); 
		
		// getIdentifier returns 0 when no drawable matches. The file name is built again with
		// spaces removed ("RedApple_wl"), and any exception leaves the current picture unchanged.
		if(resId==0)
		{	
			ImageName=	ListOtherLanguage.get(position*2+1).toString().trim().replaceAll(" ","").replaceAll("\\.","_").replaceAll("WL","wl");
			// No bundled drawable: load the image from external storage
			 BitmapFactory.Options options = new BitmapFactory.Options();
			  options.inSampleSize = 1;
			  Bitmap b=BitmapFactory.decodeFile(root+"/"+CommonStrings.StringAudioFolder+"/"+ImageName+".png", options);
			  DescriptionImage.setImageBitmap(b);  
			  DescriptionImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}					
	
	} catch (Exception e) {	}
	
	
}


/**
 * Tries a raw resource first, using the underscore form of the name. Otherwise it plays the mp3
 * named with spaces removed.
 */
public void PlaySound(int position)
{
	try {
		
	// Stopping first means a new tap cuts off any sound still playing.
	if(mp.isPlaying())
		mp.stop();
	
	System.gc();

		String AudioName=	ListOtherLanguage.get(position*2+1).toString().trim().replaceAll(" ","_").replaceAll("\\.","_").replaceAll("WL","wl");
		int resId = ListView_Description.this.getResources().getIdentifier(AudioName, "raw",CommonStrings.StringCommonPkg);	
		
		if(resId!=0)	
		{
			 // create returns a fresh player, and the previous instance is released first.
			 mp.release();
			 mp=MediaPlayer.create(ListView_Description.this, resId);
			 mp.start();
		}
		else
		{
			
			AudioName=	ListOtherLanguage.get(position*2+1).toString().trim().replaceAll(" ","").replaceAll("\\.","_").replaceAll("WL","wl");
			final String PATH_TO_FILE =root+"/"+CommonStrings.StringAudioFolder+"/"+AudioName+".mp3";
			// reset returns the player to idle so it can take a new data source. prepare runs
			// synchronously before start.
			mp.reset();
			mp.setDataSource(PATH_TO_FILE);
			mp.prepare();
			mp.start();
		}
	
	} catch (Exception e) {	}	
	
}


/**
 * Row captions come from List by pair index.
 */
public class SubCatAdapter extends BaseAdapter
{
	   Context mContext;
	   private LayoutInflater mInflater;
	   public SubCatAdapter(Context context) 
		{

			mContext=context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Counts whole pairs: 7 entries give 3 rows.
			return List.size()/2;
		}

		@Override
		public Object getItem(int position) 
		{
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null) 
			{
				
				holder = new ViewHolder();
				convertView=mInflater.inflate(R.layout.catlist_row,null);
				
				holder.txtLanguage=(TextView)convertView.findViewById(R.id.TextRow);
				convertView.setBackgroundResource(R.drawable.listbackrow);
				// The background is reset before the Counter check in both branches, so a recycled
				// view never keeps a cyan colour left from another row.
				if(Counter==position)
				{
					convertView.setBackgroundColor(Color.CYAN);
				}
				convertView.setTag(holder);
			} 
			else
			{
				convertView.setBackgroundResource(R.drawable.listbackrow);
				if(Counter==position)
				{
					convertView.setBackgroundColor(Color.CYAN);
				}
				
				// Recycled rows reuse the TextView cached in their tag instead of looking it up
				// again.
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			holder.txtLanguage.setText(List.get(position*2+0).toString());
		holder.txtLanguage.setTypeface(font);
		
		
			return convertView;

		}	

}

/**
 * Holds the caption view of one row so recycled rows skip findViewById.
 */
static class ViewHolder
{
	public  TextView txtLanguage;
}


	
	@Override
	public void onClick(View v) 
	{

		// ButCategory and ButListView have no case here, so their taps fall to default and do
		// nothing.
		switch (v.getId()) {
		
		case R.id.ButShareApp:
			new CommonFunction().Shareapplication(this);
			break;
			
		case R.id.ButContactus:
			new CommonFunction().Send_Mail(this);
			break;
			
		case R.id.ButSetting:
			
			Intent intent=new Intent(ListView_Description.this,HHMoreOption.class);
			startActivity(intent);
			break;
			
		case R.id.ButSearch:
			Intent intent1=new Intent(ListView_Description.this,Search.class);
			startActivity(intent1);
			break;
			
		case R.id.ButFlashCard:
			
			// Finishing before the sibling starts keeps only one description screen in the back
			// stack.
			Intent ListIntent=new Intent(this,Flashcard_Description.class);
			this.finish();
			startActivity(ListIntent);
			break;
			
		case R.id.ButImageview:
			
			Intent ImageIntent=new Intent(this,ImageView_Description.class);
			this.finish();
			startActivity(ImageIntent);
			break;
			
		case R.id.ButHome:
			
			// CLEAR_TOP returns to the existing home activity and clears those above it.
			Intent intentHome=new Intent(this,EnglishBasicMain.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
			this.finish();
			
			break;
		case R.id.ButPractice:
			
			Intent intentPractice=new Intent(this,PracticeRead.class);
			startActivity(intentPractice);
			this.finish();
			break;

	
		default:
			break;
		}
								
	}

	@Override
	public void onStart() 
	{ 
	    super.onStart();
		// Opens an analytics session for this screen, and onStop closes it.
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
		// Releases the player that the last PlaySound call left in mp.
		if(mp != null)
			mp.release();
	}
	
}
