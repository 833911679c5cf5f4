/*
 * Runs the Learn screen: a list of main categories beside the subcategories of the chosen
 * category, both read from MainDatabase. Tapping a subcategory opens either the lesson list or the
 * practice screen. Main categories after the first stay locked until bought through in-app
 * billing. Owned product ids are kept as a semicolon-joined string under "CatPurchased" in
 * SharedPreferences and mirrored into purchasedCat and CommonStrings.hasCompleteCourse. Choosing
 * an unlocked category checks that its audio files exist on external storage and offers a download
 * when any is missing or empty. Purchase results arrive through HelloPurchaseObserver1, which
 * rewrites the stored string and then reloads the in-memory set on the UI thread.
 */
package com.DalroTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Talnono.Flashcard_Description;
import com.Talnono.ImageView_Description;
import com.Talnono.ListView_Description;
import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.TorveRia.DownLoadAudio;
import com.DataBase.MainDatabase;
import com.IxriTo.R;
import com.DalroTix.BillingService.RequestPurchase;
import com.DalroTix.BillingService.RestoreTransactions;
import com.DalroTix.Consts.PurchaseState;
import com.DalroTix.Consts.ResponseCode;
import com.Pelvitix.HHMoreOption;
import com.Practice.PracticeRead;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class CategoryListView  extends Activity implements  OnClickListener
{
	// for in app
		private static final String TAG = "In App Purchase";
		private BillingService mBillingService;
		private Handler mHandler;
		private HelloPurchaseObserver1 mHelloPurchaseObserver1; 
		/**
		 * Developer payload sent with each purchase request; nothing in this class assigns it, so
		 * it stays null.
		 */
		private String mPayloadContents = null;
		private SharedPreferences mPrefs = null;
		
		/**
		 * Raw stored list of owned ids, e.g.
		 * "phone_basic_japanese_cat_1;phone_basic_japanese_cat_3;". purchasedCat holds the same
		 * ids split on ';'.
		 */
		private String purchased = "";
		private ArrayList<String> purchasedCat = new ArrayList<String>();
		//-----
		
		private Context m_context = null;
		private ListView listCat = null;
		private ListView listSubCat = null;
		/**
		 * Flat list from GetMainCategoryList, read in pairs: index 2k+1 is the name shown in row
		 * k, so the row count is size/2.
		 */
		private ArrayList<String> MainCategoryList = null;
		/**
		 * Flat list for the selected category, read in triples: index 3k+1 is the name of row k
		 * and index 3k+2 is the value stored in CommonStrings.AppWL when that row is opened.
		 */
		private ArrayList<String> SubCategoryList = null;
		private MainDatabase myDbHelper = null;
		private Button ButMainCategory = null;
		private Button ButCategoryList = null;
		private Button ButListView = null;
		private Button ButFlashCard = null;
		private Button ButImageView = null;
		private Typeface font = null;
		/**
		 * Name of the category last picked in callDetailView. The download dialog passes it,
		 * together with FileList, to DownLoadAudio.
		 */
		private String CategoryName = "";
		private ArrayList<String> FileList = new ArrayList<String>();
		private  String root 	= Environment.getExternalStorageDirectory().getAbsolutePath();
		
		/**
		 * Built in StartUp and used by the download prompt in callDetailView, so StartUp must run
		 * before any category tap can show that prompt.
		 */
		DialogInterface.OnClickListener dialogClickListener = null;
		
		/** Setting Header Buttons */
		
		private Button butContactus = null;
		private Button butShare = null;
		private Button butSetting = null;
		
		private TextView TxtHeading = null;
		private TextView TxtCategory = null;
		private TextView TxtSubCategory = null;
		
	    @Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			setContentView(R.layout.categorylist_view);
			
			m_context=this;
			
			// for in app
			
			mPrefs = getSharedPreferences("preferences", 0);
			// With no stored value, only the first category counts as owned. This matches
			// callDetailView, which never asks to buy row 0.
			purchased = mPrefs.getString("CatPurchased", "phone_basic_japanese_cat_1;");
			String[] purchasedArray = purchased.split(";");
			for(int i=0; i < purchasedArray.length; i++)
				purchasedCat.add(purchasedArray[i]);
			// Either the all-categories product or the "OldUser" marker unlocks every category.
			CommonStrings.hasCompleteCourse = (purchasedCat.contains("phone_basic_japanese_cat_all")  || purchasedCat.contains("OldUser")? true : false);
			
			
			
			// The handler is created on the UI thread, so observer callbacks and the runnables
			// built by unlockItem run there.
			mHandler = new Handler();
			mHelloPurchaseObserver1 = new HelloPurchaseObserver1 (mHandler);
			mBillingService = new BillingService();
			mBillingService.setContext(getApplicationContext());

			//----
			
			listCat = (ListView)findViewById(R.id.CatList);
			listSubCat = (ListView) findViewById(R.id.SubCatList);
			
			ButMainCategory= (Button)findViewById(R.id.ButGroups);
			ButCategoryList= (Button)findViewById(R.id.ButList);
			ButListView= (Button)findViewById(R.id.ButListView);
			ButFlashCard = (Button) findViewById(R.id.ButFlashCard);
			ButImageView = (Button) findViewById(R.id.ButImageview);
			
			butShare = (Button) findViewById(R.id.ButShareApp);
			butContactus = (Button) findViewById(R.id.ButContactus);
			butSetting = (Button) findViewById(R.id.ButSetting);
			
			TxtHeading = (TextView) findViewById(R.id.TxtMainHeading);
			TxtCategory = (TextView) findViewById(R.id.TxtCatListBackground);
			TxtSubCategory = (TextView) findViewById(R.id.TxtSubCatListBackground);
			Button butSearch = (Button) findViewById(R.id.ButSearch);
			
			butSearch.setOnClickListener(this);
			butShare.setOnClickListener(this);
			butContactus.setOnClickListener(this);
			butSetting.setOnClickListener(this);
			
			
			ButMainCategory.setOnClickListener(this);
			ButCategoryList.setOnClickListener(this);
			ButListView.setOnClickListener(this);
			ButFlashCard.setOnClickListener(this);
			ButImageView.setOnClickListener(this);
			
			
			// StartUp fills the lists and adapters before setText labels the buttons; both depend
			// on the views bound above.
			StartUp();
			setText();
		}
		public void setText(){			
			
			ButMainCategory.setText(CommonStrings.Localization.get(34));
			ButCategoryList.setText(CommonStrings.Localization.get(35)); 
			ButListView.setText(CommonStrings.Localization.get(8)); 
			ButFlashCard.setText(CommonStrings.Localization.get(7)); 
			ButImageView.setText(CommonStrings.Localization.get(6)) ;
			
			butShare.setText(CommonStrings.Localization.get(1)) ;
			butContactus.setText(CommonStrings.Localization.get(2)) ;
			butSetting.setText(CommonStrings.Localization.get(3)) ;
			
			TxtHeading.setText(CommonStrings.Localization.get(35));
			
			TxtCategory.setText(CommonStrings.Localization.get(4));
			TxtSubCategory.setText(CommonStrings.Localization.get(5));
		}
		public void StartUp()
		{           
			myDbHelper = new MainDatabase(this);	
			
			myDbHelper.openDB();
			
			MainCategoryList = new ArrayList<String>();
			
			SubCategoryList = new ArrayList<String>();			
			
			// Loads the subcategories of category 1 and all main categories, then closes the
			// database before the adapters read the lists.
			SubCategoryList = myDbHelper.GetSubCategoryList(1);
			MainCategoryList = myDbHelper.GetMainCategoryList();
			
			myDbHelper.CloseDB();
            
            listCat.setAdapter(new CatAdapter(this));	
            listSubCat.setAdapter(new SubCatAdapter(this));	
            
            // Index 2 holds the AppWL value of the first subcategory row, so a default is set
            // before any tap.
            String WL = SubCategoryList.get(2).toString();
        	CommonStrings.AppWL = WL;
        	
            listCat.setOnItemClickListener(new OnItemClickListener() 
	 		{
	 			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
	 			{    	
	 				
	 				callDetailView(arg2);
	 				
					// callDetailView may replace SubCategoryList with the clicked category's rows.
					// When it instead starts a purchase or shows the download prompt, the list is
					// left unchanged, so this reads the first row of whichever list is current.
					String WL =SubCategoryList.get(2).toString();
					CommonStrings.AppWL = WL;
					
	 			}					
	 		});
            
            listSubCat.setOnItemClickListener(new OnItemClickListener() 
	 		{
	 			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
	 			{  
	 				// When learnORpractice is true the row opens ListView_Description, otherwise
	 				// PracticeRead. Either way row arg2 maps to index arg2*3+2; for example, row 2
	 				// stores element 8 in AppWL before the activity starts.
	 				if(CommonStrings.learnORpractice)
	 				 {	
	 				//---redirect to List view detail description
	 				
	 				
	 					String WL =SubCategoryList.get((arg2*3)+2).toString();
	 							Intent intent = new Intent(CategoryListView.this, ListView_Description.class);
					CommonStrings.AppWL = WL;
	 				startActivity(intent);
	 			
                    
	 			}
	 			
	 			else 
	 			{
	 				String WL =SubCategoryList.get((arg2*3)+2).toString();  
					Intent intent = new Intent(CategoryListView.this, PracticeRead.class);
	 				CommonStrings.AppWL = WL;
                    startActivity(intent);
	 			}
	 		}					
	 		});
            
            dialogClickListener = new DialogInterface.OnClickListener() 
            {
			    public void onClick(DialogInterface dialog,int which) 
			    {
			        // BUTTON1 is the positive "Yes" button and downloads the files in FileList for
			        // CategoryName; BUTTON2, "No", only closes the dialog.
			        switch (which)
			        {
			        case DialogInterface.BUTTON1:
			        {  
				        DownLoadAudio Obj = new DownLoadAudio();
				        Obj.DownloadAudio(CategoryName, CategoryListView.this, FileList);
			        	break;
			        }
					case DialogInterface.BUTTON2:
			        	break;
			        }
			    }
		     };
		
		} 

public class CatAdapter extends BaseAdapter
{
  Context mContext;
  private LayoutInflater mInflater;
    
public CatAdapter(Context context) 
{
	mContext= context;
	mInflater = LayoutInflater.from(context);
}

public int getCount()
{	 
	// Integer division drops an unpaired trailing item; for example, 7 items give 3 rows.
	return (MainCategoryList.size())/2 ; 
}  

public Object getItem(int position) 
{    
	return position;
}

public long getItemId(int position) 
{    
	return position;
}

public View getView(int position, View convertView, ViewGroup parent) 
{
	
	ViewHolder holder;

	// A new row is inflated on every call; convertView is not reused and the holder is not
	// attached to the view.
	convertView = mInflater.inflate(R.layout.catlist_row, null);
	holder = new ViewHolder();
	holder.txtLanguage = (TextView) convertView.findViewById(R.id.TextRow);
	
	String Name =MainCategoryList.get((position*2)+1).toString();
	holder.txtLanguage.setText(Name);
	return convertView;
}  
}
		

public class SubCatAdapter extends BaseAdapter 
{
	Context mContext;
    private LayoutInflater mInflater;
    
	public SubCatAdapter(Context context) 
	 {
		mContext= context;
		mInflater = LayoutInflater.from(context);
	 }
	 public int getCount() 
	 {    	    	   
	     // Integer division over triples; for example, 10 items give 3 rows.
	     return (SubCategoryList.size()/3); 
	 }
	 
	 public Object getItem(int position)
	 {    
	     return position;
	 }
	 
	 public long getItemId(int position)
	 {    
	     return position;
	 }	
	 
	 public View getView(int position, View convertView, ViewGroup parent)
	 {
		 
		 ViewHolder holder;
	
		 convertView = mInflater.inflate(R.layout.catlist_row, null);
		 holder = new ViewHolder();
		 holder.txtLanguage = (TextView) convertView.findViewById(R.id.TextRow);
	
		 holder.txtLanguage.setText(SubCategoryList.get((position*3)+1).toString());
		 return convertView;
	  }	
}
static class ViewHolder 
{
    public TextView txtLanguage;
}

/**
 * Row position maps to database category position+1 and to product id "phone_basic_japanese_cat_"
 * + (position+1); for example, row 2 is category 3, sold as "..._cat_3". Row 0 skips the purchase
 * and file checks and only loads its subcategories.
 */
void callDetailView(int position) 
{
	CategoryName = MainCategoryList.get((position*2)+1).toString();
	//----INSERT CODE FOR DOWNLOAD----//
	
	if(position > 0 )
	{
		
		// for in app: a locked category starts the purchase
		if(!(purchasedCat.contains("phone_basic_japanese_cat_" + (position+1)) || CommonStrings.hasCompleteCourse))
		{
			// The observer is registered before the purchase request so the billing result has a
			// receiver. Without billing support the user sees only a toast and nothing else
			// changes.
			if (mBillingService.checkBillingSupported()) 
			{
				ResponseHandler.register(mHelloPurchaseObserver1);
				mBillingService.requestPurchase("phone_basic_japanese_cat_" + (position+1), mPayloadContents);
			}
			else 
			{
				Toast.makeText(m_context, "Try later.", Toast.LENGTH_LONG).show();
			}
			// Returns without touching SubCategoryList, so the subcategory list keeps showing the
			// previous category.
			return;
		}
		
		myDbHelper = new MainDatabase(this);
		
		myDbHelper.openDB();
		
		// FileList is kept in the field because the download dialog, shown later from the catch
		// block, reads it.
		FileList = myDbHelper.GetDownloadFileList(position+1);
						
		myDbHelper.CloseDB();
		
		try
		{
			for(int i = 0; i < FileList.size(); i++)
			{
				FileInputStream fis=null;
				// Opening the stream throws FileNotFoundException when the file is absent, which
				// jumps to the catch block and the download prompt. The stream is opened only to
				// test that the file exists.
				fis = new FileInputStream(root + "/" + CommonStrings.StringAudioFolder + "/" + FileList.get(i));
				fis.close();
				
				File test = new File(root + "/" + CommonStrings.StringAudioFolder + "/" + FileList.get(i));
				
				if(test.length() == 0)
				{
					test.delete();
					// an empty file counts as missing and leads to the download prompt
					int err = 10/0;
				}
			}
			
			// open database
			myDbHelper.openDB();
			
			//**************** for dropdown list
	    	SubCategoryList = new ArrayList<String>();
	    	
	    	// Reached only when every listed file exists and is non-empty; an empty FileList
	    	// passes straight through to here.
	    	SubCategoryList = myDbHelper.GetSubCategoryList(position+1);
	    	
	    	myDbHelper.CloseDB();
			
			listSubCat.setAdapter(new CategoryListView.SubCatAdapter(this));
		}catch(Exception e)
		{
			// Any exception inside the try block, not only a missing or empty file, ends up here
			// and shows this prompt.
			new AlertDialog.Builder(CategoryListView.this).setMessage("do you want to  Download this Category for Free?")
			.setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
		}
	}
	else
	{
		//----INSERT CODE FOR  POPULATION---//			
		
		// open database
		myDbHelper.openDB();
		
		//**************** for dropdown list
    	SubCategoryList = new ArrayList<String>();
    	
    	SubCategoryList = myDbHelper.GetSubCategoryList(position+1);
    	
    	myDbHelper.CloseDB();
		
    	listSubCat.setAdapter(new CategoryListView.SubCatAdapter(this));
	}
}
/**
 * The header buttons share, mail and open settings; the other buttons open search, the category
 * groups or one of the three lesson views.
 */
public void onClick(View v) 
{
	
	switch (v.getId()) 
	{
	//Setting Button Code
	case R.id.ButShareApp:
	{
		new CommonFunction().Shareapplication(this);
	}
	break;
	
	case R.id.ButContactus:
	{
		new CommonFunction().Send_Mail(this);
	}
	break;
	
	case R.id.ButSetting:
	{
		Intent intent = new Intent(CategoryListView.this, HHMoreOption.class);
		startActivity(intent);
	}
	break;	
	//----END----//
	case R.id.ButSearch:
	{
		Intent intent = new Intent(CategoryListView.this, Search.class);
		startActivity(intent);
	}
	break;
	case R.id.ButGroups:
	{
		// The activity is finished before MainCategory starts with CallingFrom set to "Learn", so
		// this screen is replaced rather than left on the back stack.
		Intent intent = new Intent(CategoryListView.this, MainCategory.class);
		intent.putExtra("CallingFrom", "Learn");
		finish();
		startActivity(intent);
	}
	break;
	case R.id.ButListView:
	{
		Intent intent = new Intent(CategoryListView.this, ListView_Description.class);
		startActivity(intent);
	}
	break;
	case R.id.ButFlashCard:
	{
		Intent intent = new Intent(CategoryListView.this, Flashcard_Description.class);
		startActivity(intent);
	}
	break;
	case R.id.ButImageview:
	{
		Intent intent = new Intent(CategoryListView.this, ImageView_Description.class);
		startActivity(intent);
	}
	break;
	}
}

//------------for in app purchase--------
private Runnable unlockItem() 
{
    // Re-reads "CatPurchased", adds each id to purchasedCat and recomputes hasCompleteCourse.
    // Every caller posts it to mHandler, so it runs on the UI thread.
    return new Runnable() {
        @Override
        public void run() 
        {
        	purchased = mPrefs.getString("CatPurchased", "phone_basic_japanese_cat_1;");
			String[] purchasedArray = purchased.split(";");
			for(int i=0; i < purchasedArray.length; i++)
				purchasedCat.add(purchasedArray[i]);
			
			CommonStrings.hasCompleteCourse = (purchasedCat.contains("phone_basic_japanese_cat_all")  || purchasedCat.contains("OldUser") ? true : false );			
	    }
    };
}

/** Open and load previously purchased items in a separate thread.*/
private void initializeOwnedItems() 
{
        // The new thread only posts unlockItem to mHandler, so the reload itself runs on the UI
        // thread.
        new Thread(new Runnable() 
        {
                public void run() 
                {
                        doInitializeOwnedItems();
                }
        }).start();
}
/** Background work for {@link #initializeOwnedItems()}. */
private void doInitializeOwnedItems() 
{
        mHandler.post(unlockItem());
}

private class HelloPurchaseObserver1 extends PurchaseObserver 
{
    public HelloPurchaseObserver1(Handler handler) 
    {
    	super(CategoryListView.this, handler);
    }

    @Override
    public void onBillingSupported(boolean supported) 
    {
    	
        // Only the unsupported case is reported to the user.
        if (!supported) 
        {
        	Toast.makeText(m_context, "Service not supported", Toast.LENGTH_LONG).show();
        } 
    }

    @Override
    public void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode) 
    {
        // This callback only logs the outcome; stored ownership changes only in
        // onPurchaseStateChange.
        Log.d(TAG, request.mProductId + ": " + responseCode);
        if (responseCode == ResponseCode.RESULT_OK) 
        {
                Log.i(TAG, "purchase was successfully sent to server");
        } 
        else if (responseCode == ResponseCode.RESULT_USER_CANCELED) 
        {
                Log.i(TAG, "user canceled purchase");
        } 
        else 
        {
                Log.i(TAG, "purchase failed");
        }
    }
    /**
     * Restore-transaction results are ignored.
     */
    @Override
    public void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode) 
    {
    }
        
    @Override
    public void onPurchaseStateChange(PurchaseState purchaseState, String itemId, long purchaseTime, String developerPayload) 
    {
    	Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
    			

	    // A purchase appends itemId plus ';' unless the stored string already contains it; for
	    // example, "..._cat_1;" becomes "..._cat_1;..._cat_3;".
	    if (purchaseState == PurchaseState.PURCHASED) 
	    {
			purchased = "";
	    	SharedPreferences.Editor ed;
			ed = mPrefs.edit();
			purchased = mPrefs.getString("CatPurchased", "phone_basic_japanese_cat_1;");
			if(!purchased.contains(itemId))
				purchased = purchased + itemId + ";";
			ed.putString("CatPurchased", purchased);
			ed.commit();
			
	    }
	    // A refund or cancellation removes itemId+";" from the stored string. Any exception is
	    // swallowed, and the stored value is then left as it was.
	    if (purchaseState == PurchaseState.REFUNDED || purchaseState == PurchaseState.CANCELED) 
	    {
	    	try
	    	{
		    	purchased = "";
	    		SharedPreferences.Editor ed;
				ed = mPrefs.edit();
				purchased = mPrefs.getString("CatPurchased", "phone_basic_japanese_cat_1;");
				purchased = purchased.replaceAll(itemId+";","");
				
				ed.putString("CatPurchased", purchased);
				ed.commit();
	    	}catch(Exception e){};
	    } 
	    // Posted for every state, so purchasedCat is reloaded after any change has been committed.
	    mHandler.post(unlockItem());
    }
}
@Override
protected void onStart() 
{
    super.onStart();
    // The observer is registered here and unregistered in onStop, so purchase results are
    // delivered only while the activity is started. The owned list is also reloaded on every
    // start.
    ResponseHandler.register(mHelloPurchaseObserver1);
    
    initializeOwnedItems();
    
    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
}

@Override
protected void onStop() 
{
    super.onStop();
    FlurryAgent.onEndSession(this);
    ResponseHandler.unregister(mHelloPurchaseObserver1);
}

@Override
protected void onDestroy()
{
        super.onDestroy();
        // Unbinds the billing service created in onCreate.
        mBillingService.unbind();
}

/**
 * Both overrides only call super; no list contents or selection are saved or restored.
 */
@Override
protected void onSaveInstanceState(Bundle outState) 
{
        super.onSaveInstanceState(outState);
}

@Override
protected void onRestoreInstanceState(Bundle savedInstanceState) 
{
        super.onRestoreInstanceState(savedInstanceState);
}
//------=end---
}
