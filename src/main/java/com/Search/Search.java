/*
 * An Android list screen searches a local database for a typed or spoken term and lists the
 * matches. Tapping a row plays that row's audio clip. A search fills arraySearchList through
 * MainDatabase, either by word or by category, and a fresh ImageAdapter then shows it. Each row
 * takes 2 consecutive entries in that flat list when the selected language equals
 * CommonStrings.AppLanguage, otherwise 4, and the adapter and onListItemClick index with the same
 * stride. For voice input, Speach starts the recognizer and onActivityResult copies its guesses
 * into items. showDialog then lets the user pick one and triggers the word search. One
 * MediaPlayer, mp, is reused for every tap and released in onDestroy.
 */
package com.Search;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.DataBase.MainDatabase;
import com.IxriTo.R;
import com.BelreZa.Hello_Setting;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class Search extends ListActivity implements View.OnClickListener  {
	private Button ButSearchWL=null;
	private Button ButSearchCat=null;
	private EditText EdtSearch=null;
	/**
	 * Flat search results, replaced on each search and read later by the adapter and the row click
	 * handler, so both must agree on the 2- or 4-entry stride.
	 */
	private ArrayList<String> arraySearchList= new  ArrayList<String>();
	private Button ButContactus=null;
	private Button ButShare=null;
	private Button ButSetting=null;
	private Button ButAudioSearch=null;
	/**
	 * The one player reused across row taps: it is released and replaced for bundled clips, reset
	 * and refilled for downloaded files.
	 */
	private MediaPlayer   mp= new MediaPlayer();
	private String root = Environment.getExternalStorageDirectory().getAbsolutePath();
	private TextView 	TxtHeading=null;
	/**
	 * Options for the word-pick dialog, overwritten with the recognizer's guesses before the
	 * dialog is shown.
	 */
	private String[] items=new String[]{"Milk" , "Butter", "Cheese" };
	private SharedPreferences mPrefs=null;
    /**
     * On the positive button it stores "true" under "Search" in mPrefs. That case has no break of
     * its own and ends at the negative case's break, which adds nothing.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which){
        	case DialogInterface.BUTTON_POSITIVE:
        		SharedPreferences.Editor ed = mPrefs.edit();
            	ed.putString("Search", "true");
            	
            	ed.commit();
        		
            case DialogInterface.BUTTON_NEGATIVE:
                    // Nothing to do
                    break;
			 }
			
		}
	};
	

    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.search_layout);
		
		ButSearchWL=(Button) findViewById(R.id.ButSearchWL);
		ButSearchCat=(Button) findViewById(R.id.ButSearchCat);
		EdtSearch=(EditText) findViewById(R.id.EdtSearch);
		ButShare =(Button) findViewById(R.id.ButShareApp);
		ButContactus =(Button) findViewById(R.id.ButContactus);
		ButSetting =(Button) findViewById(R.id.ButSetting);
		ButAudioSearch=(Button) findViewById(R.id.ButAudio);
		TxtHeading =(TextView) findViewById(R.id.TxtMainHeading);
		
		//  Register Button Listner 
		ButShare.setOnClickListener(this);
		ButContactus.setOnClickListener(this);
		ButSetting.setOnClickListener(this);
		ButSearchWL.setOnClickListener(this);
		ButSearchCat.setOnClickListener(this);
		EdtSearch.setOnClickListener(this);
		ButAudioSearch.setOnClickListener(this);
		// Must run after the buttons are looked up above, since it sets their labels.
		setText();
		 // Preferences private to this activity; dialogClickListener reads mPrefs, so it must be
		 // assigned before that listener can fire.
		 mPrefs=getPreferences(MODE_PRIVATE);
		mPrefs.getString("Search", "");

	}
	/**
	 * Labels come from entries 1 to 3 of CommonStrings.Localization.
	 */
	public void setText(){
		ButShare.setText(CommonStrings.Localization.get(1));
		ButContactus.setText(CommonStrings.Localization.get(2));
		ButSetting.setText(CommonStrings.Localization.get(3));
		
	}
	public void  Speach(){
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Request code 0; the reply arrives in onActivityResult.
		startActivityForResult(intent, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No result data when recognition was cancelled
		if (data == null) {
			return;
		}
	    // Fill the dialog options with the strings the recognizer thought it could have heard
		ArrayList<String> matches = data.getStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS);
		
		
				
			// If the results extra is missing, nbest.size() throws, the toast shows, and items
			// keeps its previous contents.
			try {
					ArrayList<String> nbest=matches;
					 items=new String[nbest.size()];// containing multiple options
					 for(int i=0;i<nbest.size();i++)
					 {
						 items[i]=nbest.get(i);
					 }
				 } catch(Exception ex) {
				      //If any error detected while getting values from Intent
					 Toast.makeText(this, "Sorry there is some erroe in Speech Recognizer", Toast.LENGTH_SHORT).show();
			   } // End catch
			 
			// Runs even after the error above, so the dialog lists whatever items last held.
			showDialog();
	}// end onActivity/result
	
	//Display the dialog for listing the recognized speech options 
	private void showDialog()  {
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    	builder.setTitle("Pick an Word");
	    	builder.setItems(items, new DialogInterface.OnClickListener() {
	    	    public void onClick(DialogInterface dialog, int item) {
	    	      EdtSearch.setText(items[item]);
	    	      
	    	         // A bare View carrying the word-list button's id makes onClick route to
	    	         // fuctionSerachClicked, as if that button had been pressed.
	    	         View v=new View(getApplicationContext());
	    	       v.setId(R.id.ButSearchWL);
	    	       Search.this.onClick(v);
	    	      
	    	    } // End onClick of Items
	    	}); // End items selected
	    	
	    	AlertDialog alert = builder.create();
	    	alert.show();
	    	
		
	}	//End DisplayDialog
	
	/**
	 * One handler for every button, the edit text, and the synthetic view built in showDialog;
	 * dispatch is by view id only.
	 */
	public void  onClick(View v)  {
		 switch(v.getId())  {
			case R.id.ButShareApp:new CommonFunction().Shareapplication(this);break;
			case R.id.ButContactus:new CommonFunction().Send_Mail(this);break;
			case R.id.ButSetting:
				Intent intent=new Intent(this, Hello_Setting.class);
			    startActivity(intent);
			  break;
			case R.id.ButAudio:Speach();break;
			case R.id.EdtSearch:EdtSearch.setText(""); break;
			case R.id.ButSearchCat:fuctionSerachCategory();break;
			case R.id.ButSearchWL:fuctionSerachClicked(); break;
				
				
			default:
				break;
		}	
	}// End onclck 
	
	private void fuctionSerachCategory(){
		InputMethodManager imm = (InputMethodManager) 
		     getSystemService(Context.INPUT_METHOD_SERVICE);
		 
		 // Hides the keyboard first so the result list and toasts are not covered; the soft input
		 // mode keeps it hidden afterwards.
		 imm.hideSoftInputFromWindow(EdtSearch.getWindowToken(), 0);
		 this.getWindow().setSoftInputMode(
			    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// A search needs at least two characters
		if (EdtSearch.getText().toString().trim().equals("") || EdtSearch.getText().toString().trim().length()==1  ){
			Toast.makeText(this, "Search box is empty", Toast.LENGTH_SHORT).show();
		}
		else{
			
			// The results are held in memory, so the database can be closed before the list is
			// drawn.
			MainDatabase dbHelper = new MainDatabase(this);
			dbHelper.openDB();
			arraySearchList =new ArrayList<String>();
			arraySearchList= dbHelper.GetSearched_Data_by_category(EdtSearch.getText().toString().trim());
			dbHelper.CloseDB();

			// A new adapter each time makes the list redraw from the new arraySearchList; with no
			// matches it shows no rows.
			getListView().setAdapter(new  ImageAdapter(this));
			
			if (arraySearchList.size()==0){
				Toast.makeText(this, "Sorry no data found related to \""+EdtSearch.getText().toString().trim()+"\" ", Toast.LENGTH_SHORT).show();
			}
			
			
			
		}
	}
	/**
	 * Same flow as the category search, except it queries by word through GetSearched_Data.
	 */
	private void fuctionSerachClicked(){
		InputMethodManager imm = (InputMethodManager) 
		     getSystemService(Context.INPUT_METHOD_SERVICE);
		 
		 imm.hideSoftInputFromWindow(EdtSearch.getWindowToken(), 0);
		 this.getWindow().setSoftInputMode(
			    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// A search needs at least two characters
		if (EdtSearch.getText().toString().trim().equals("") || EdtSearch.getText().toString().trim().length()==1  ){
			Toast.makeText(this, "Search box is empty", Toast.LENGTH_SHORT).show();
		}
		else{
			
			MainDatabase dbHelper = new MainDatabase(this);
			dbHelper.openDB();
			arraySearchList =new ArrayList<String>();
			arraySearchList= dbHelper.GetSearched_Data(EdtSearch.getText().toString().trim());
			dbHelper.CloseDB();
			
			
			getListView().setAdapter(new  ImageAdapter(this));
			
			if (arraySearchList.size()==0){
				Toast.makeText(this, "Sorry no data found related to \""+EdtSearch.getText().toString().trim()+"\" ", Toast.LENGTH_SHORT).show();
			}
			
			
			
		}
	}
	/************************************************************* 
	 * Audio playing by when clicked
	  **********************************************************/
	public void onListItemClick(ListView parent, View v, int position, long id) {
		
		 
		try  {
			
			String AudioName;
			// The audio name is entry 1 of the row's block, e.g. row 3 reads index 7 with stride 2
			// or index 13 with stride 4.
			if (new CommonFunction().GetSelectedLangage().equals(CommonStrings.AppLanguage)) {
			   AudioName=(arraySearchList.get(position*2+1));
			  
			} else {
				   AudioName=(arraySearchList.get(position*4+1));
				
			}
			// Filter string for "raw folder in android"
			AudioName=AudioName.replaceAll(" ", "_"); 
			AudioName=AudioName.replaceAll("\\.", "_");
			AudioName=AudioName.replaceAll("WL", "wl");
			
			
			// getIdentifier returns 0 when no raw resource with that name exists in that package,
			// which sends playback to the downloaded-file branch.
			int resId = this.getResources().getIdentifier(AudioName, "raw", CommonStrings.StringCommonPkg );
			if(resId!=0){
				// MediaPlayer.create returns an already prepared player, so start can follow
				// directly; the previous player held in mp is released first.
				mp.release();
				mp=MediaPlayer.create(this, resId);
				mp.start();
			
			} else {
				// The file name drops spaces instead of underscoring them, e.g. "Good Morning.WL"
				// becomes "GoodMorning_wl".
				String AudioName1;
				if (new CommonFunction().GetSelectedLangage().equals(CommonStrings.AppLanguage)) {
					   AudioName1=(arraySearchList.get(position*2+1));
					  
					} else {
						   AudioName1=(arraySearchList.get(position*4+1));
						
					}
				// Filter string for the downloaded audio file name
				AudioName1=AudioName1.replaceAll(" ", "");
				AudioName1=AudioName1.replaceAll("\\.", "_");
				AudioName1=AudioName1.replaceAll("WL", "wl");
				String PATH_TO_FILE = root+"/"+CommonStrings.StringAudioFolder+"/"+AudioName1+".mp3";
			     
			     // reset puts the player back to idle so setDataSource is allowed; prepare blocks
			     // until ready, and a missing file throws into the catch below.
			     mp.reset();
			     mp.setDataSource(PATH_TO_FILE);
			     mp.prepare();
			     mp.start();	
			} // End else
			
			
		}  catch(Exception e) {
            Toast.makeText(this, "This audio does not downloaded yet", Toast.LENGTH_SHORT).show();
		} // End catch
		/**************** End**********************/
		
	}// end ListItemClick
	
	/****************Setting ADAPTOR********************************/
	  public class ImageAdapter extends BaseAdapter  {
  		
  		Context mContext;
  		private LayoutInflater mInflater;
  		
  		
  		public ImageAdapter(Context context) { 
  			mContext = context; 
  			mInflater = LayoutInflater.from(context);
  			 
  		} 
  		/**
  		 * Integer division drops a partial block, e.g. 5 entries at stride 2 give 2 rows.
  		 */
  		public int getCount()  {
  			 if(new CommonFunction().GetSelectedLangage().equals(CommonStrings.AppLanguage))  {
				  return arraySearchList.size()/2; 
			  } else {
				  return arraySearchList.size()/4;  
			  } // End else
  			
  		} // End getCount()
  		/**
  		 * Position doubles as item and id; nothing here reads the item back.
  		 */
  		public Object getItem(int position)  {
  			return position;
  		} // End getItem
  		public long getItemId(int position)  {
  			return position;
  		} // End getItemId
  		/**
  		 * Inflates a new row on every call and ignores convertView, so the holder is never stored
  		 * on the view.
  		 */
  		public View getView(int position, View convertView, ViewGroup parent) {
  			ViewHolder holder;
	               holder = new ViewHolder(); 
			       convertView = mInflater.inflate(R.layout.search_row, null);
			       holder.txtLanguage  = (TextView) convertView.findViewById(R.id.TextRow);
			       holder.txtLanguage2 = (TextView) convertView.findViewById(R.id.TextRow2);
			      	
			    holder.txtLanguage.setTextColor(Color.BLACK);
			    holder.txtLanguage2.setTextColor(Color.BLACK);
			     
			 
				 
			 
					 // At stride 2 both text views show entry 0. At stride 4 the first shows entry
					 // 2 and the second entry 0. Entry 1 is the audio name.
					 if(new CommonFunction().GetSelectedLangage().equals(CommonStrings.AppLanguage))  {
						 holder.txtLanguage.setText(arraySearchList.get((position*2)+0)); 
						 holder.txtLanguage2.setText(arraySearchList.get((position*2)+0)); 
						 
					 } else  {
						 holder.txtLanguage.setText(arraySearchList.get((position*4)+2)); 
						 holder.txtLanguage2.setText(arraySearchList.get((position*4)+0)); 
						 
					}  // End else 
				
				
	           			
				return convertView;
  		} // Enr getView
  	} //  End ImageAdapter
	  /**
	   * Plain holder for the two row text views.
	   */
	  static class ViewHolder  {
	  	    public TextView txtLanguage;
	  	    public TextView txtLanguage2;
			  
	   }		
	
	

	  @Override
      public void onStart()  {
        super.onStart();
        // Starts the analytics session; onStop ends it, so the two calls stay paired with the
        // activity's visible lifetime.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
      }

      @Override
      public void onStop()  {
        super.onStop();
        FlurryAgent.onEndSession(this);
      }

      @Override
      public void onDestroy()  {
        super.onDestroy();
        // Frees the player's native resources; mp must not be used after this.
        if (mp != null) {
          mp.release();
        }
      }
	
} // end public Search()
