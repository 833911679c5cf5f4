/*
 * Shows the top-level grid of lesson categories read from the local database, and gates each one
 * by purchase state kept in shared preferences under "CatPurchased" as a semicolon-separated list
 * of product ids. onCreate parses cached prices, builds the owned list, wires the buttons and
 * billing, and swaps the body layout between a buy-all banner and an owned view. unlockItem
 * repeats that rebuild after each billing state change and on every start. A tile tap goes through
 * callDetailView, which opens SubCategory, checks the downloaded audio files or offers a download.
 * GetNewPrices fetches prices in the background and caches the JSON for later launches.
 */
package com.DalroTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.TorveRia.DownLoadAudio;
import com.TorveRia.TraceActivity;
import com.DataBase.MainDatabase;
import com.IxriTo.R;
import com.Pelvitix.HHMoreOption;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainCategory extends Activity implements View.OnClickListener
{

	/**
	 * Key in the activity-private preferences (getPreferences, not the shared "preferences" file)
	 * that marks a finished transaction restore, so restoreDatabase asks the billing service only
	 * until one succeeds.
	 */
	private static final String		DB_INITIALIZED	= "db_initialized";
	private static final String		TAG				= "In App Purchase";

	private BillingService			mBillingService;

	private HelloPurchaseObserver	mHelloPurchaseObserver;
	private Handler					mHandler;
	/**
	 * Sent as the developer payload with the buy-all request; nothing here assigns it, so it stays
	 * null.
	 */
	private String					mPayloadContents	= null;

	private SharedPreferences		mPrefs				= null;
	/**
	 * Raw "CatPurchased" value, e.g. "phone_basic_japanese_cat_1;phone_basic_japanese_cat_3;";
	 * purchasedCat holds its split parts for contains checks.
	 */
	private String					purchased			= "";
	private ArrayList<String>		purchasedCat		= new ArrayList<String>();

	private Context					m_context			= null;
	private Button					butDiscount			= null;
	private Button					butPriceAll			= null;
	/**
	 * Price JSON with the keys CompleteCourse, Lesson and Discount; GetNewPrices writes it on a
	 * background thread and onPostExecute reads it back.
	 */
	private String					JsonResponse		= "";

	private RelativeLayout			RelBuy				= null;
	private String					strCallingFrom		= null;

	/**
	 * Flat list from GetMainCategoryList with two entries per category: index 2n is the image key
	 * and 2n+1 the display name.
	 */
	private ArrayList<String>		arrayMainCategoryList	= null;
	private GridView				gridMainCategory		= null;
	private Typeface				typefacefont			= null;

	private MainDatabase			dbHelper				= null;
	private String					strRoot					= Environment.getExternalStorageDirectory().getAbsolutePath();
	private String					strCategoryName			= "";
	/**
	 * Audio file names of the category last tapped, shared with the download dialog listener.
	 */
	private ArrayList<String>		arrayFileList			= new ArrayList<String>();

	private Button					butMainCategory			= null;
	private Button					butCategoryList			= null;
	private Button					butContactus			= null;
	private Button					butShare				= null;
	private Button					butSetting				= null;

	private TextView				TxtHeading				= null;

	private Button					butSearch				= null;

	DialogInterface.OnClickListener	dialogClickListener		= null;

	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maincategory);

		// The starting intent must carry extras, since getExtras returns null without them and
		// this line would then throw.
		strCallingFrom = getIntent().getExtras().getString("CallingFrom");

		m_context = this;

		mPrefs = getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// The default marks the first category as owned, so a fresh install always has category 1.
		purchased = mPrefs.getString("CatPurchased", "phone_basic_japanese_cat_1;");

		// Fallback prices used until GetNewPrices has cached a server response.
		JsonResponse = mPrefs.getString("jsonResponse", "{\"CompleteCourse\":\"9.99\",\"Lesson\":\"3.99\",\"Discount\":\"70\"}");

		try
		{
			JSONObject json = new JSONObject(JsonResponse);
			CommonStrings.priceCompleteCourse = json.getString("CompleteCourse");
			CommonStrings.pricePerCat = json.getString("Lesson");
			CommonStrings.priceOff = json.getString("Discount");
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}

		// Persists the default on first run so later appends in onPurchaseStateChange start from
		// the same list.
		if (purchased.equals("phone_basic_japanese_cat_1;"))
		{
			SharedPreferences.Editor ed = mPrefs.edit();
			ed.putString("CatPurchased", "phone_basic_japanese_cat_1;");
			ed.commit();
		}
		// split drops trailing empty strings, so the trailing ';' adds no empty id: "a;b;" gives
		// [a, b].
		String[] purchasedArray = purchased.split(";");
		for (int i = 0; i < purchasedArray.length; i++)
		{
			purchasedCat.add(purchasedArray[i]);
		}

		// "OldUser" in the list unlocks everything just like the complete-course purchase.
		CommonStrings.hasCompleteCourse = purchasedCat.contains("phone_basic_japanese_cat_all") || purchasedCat.contains("OldUser");

		try
		{
			getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].hashCode();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		// initialize objects needed for In App purchase
		mHandler = new Handler();
		mHelloPurchaseObserver = new HelloPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(getApplicationContext());

		// register the observer for billing responses
		ResponseHandler.register(mHelloPurchaseObserver);

		// initialize all buttons
		butMainCategory = (Button) findViewById(R.id.ButGroups);
		butCategoryList = (Button) findViewById(R.id.ButList);

		butShare = (Button) findViewById(R.id.ButShareApp);
		butContactus = (Button) findViewById(R.id.ButContactus);
		butSetting = (Button) findViewById(R.id.ButSetting);
		butSearch = (Button) findViewById(R.id.ButSearch);
		butSearch.setOnClickListener(this);

		TxtHeading = (TextView) findViewById(R.id.TxtMainHeading);
		butShare.setOnClickListener(this);
		butContactus.setOnClickListener(this);
		butSetting.setOnClickListener(this);

		butMainCategory.setOnClickListener(this);
		butCategoryList.setOnClickListener(this);

		// The category list is read once per onCreate, and the grid adapter reads
		// arrayMainCategoryList directly.
		dbHelper = new MainDatabase(this);
		dbHelper.openDB();
		arrayMainCategoryList = new ArrayList<String>();
		arrayMainCategoryList = dbHelper.GetMainCategoryList();
		dbHelper.CloseDB();

		typefacefont = Typeface.createFromAsset(getAssets(), "ARIAL.TTF");

		// Only the positive button starts a download, of strCategoryName with arrayFileList, both
		// set by callDetailView before it shows the dialog.
		dialogClickListener = new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
					case DialogInterface.BUTTON_POSITIVE:

						DownLoadAudio downloader = new DownLoadAudio();
						downloader.DownloadAudio(strCategoryName, MainCategory.this, arrayFileList);
						break;
					default:
						break;
				}
			}
		};

		// Must run after the buttons and heading are found; Localization entries 1 to 4 and 34 to
		// 35 supply their labels.
		setText();

		// *************************************************************************************************************************
		// inflate layout according to Purchases
		int optionId;
		if (CommonStrings.hasCompleteCourse)
			optionId = R.layout.after_buy;
		else
			optionId = R.layout.before_buy;

		// Replaces the BodyPart placeholder at the same child index, so sibling order is kept;
		// inflating with attachToRoot false and then addView applies the parent's layout params.
		View bodyPart = findViewById(R.id.BodyPart);
		ViewGroup parent = (ViewGroup) bodyPart.getParent();
		final int index = parent.indexOfChild(bodyPart);
		parent.removeView(bodyPart);
		bodyPart = getLayoutInflater().inflate(optionId, parent, false);
		parent.addView(bodyPart, index);

		if (!CommonStrings.hasCompleteCourse)
		{
			// These views exist only in before_buy, so they are looked up only in this branch.
			RelBuy = (RelativeLayout) findViewById(R.id.RelBuyAllLesson);

			butDiscount = (Button) findViewById(R.id.ButDiscount);
			butPriceAll = (Button) findViewById(R.id.ButPriceAll);
			butDiscount.setText(CommonStrings.priceOff + "% Off");
			butPriceAll.setText("$" + CommonStrings.priceCompleteCourse);
			RelBuy.setOnClickListener(this);

			try
			{
				// Prices are refreshed only when the buy banner that shows them is on screen.
				new GetNewPrices().execute("http://www.prices.example/dev/soap/android/WebServiceConv.php?method=GetBasicPrices");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		gridMainCategory = (GridView) findViewById(R.id.CategoryList);
		// The grid is looked up after the swap because CategoryList sits inside the inflated
		// layout.
		gridMainCategory.setAdapter(new GridAdapter(this));

	}

	public void setText()
	{

		butShare.setText(CommonStrings.Localization.get(1));
		butContactus.setText(CommonStrings.Localization.get(2));
		butSetting.setText(CommonStrings.Localization.get(3));
		TxtHeading.setText(CommonStrings.Localization.get(4));

		butMainCategory.setText(CommonStrings.Localization.get(34));
		butCategoryList.setText(CommonStrings.Localization.get(35));

	}

	/**
	 * Handles a grid tap; position is zero-based and category ids are position + 1, so tapping the
	 * third tile (position 2) reads the name at index 5 and checks "phone_basic_japanese_cat_3".
	 */
	void callDetailView(final int position)
	{

		strCategoryName = arrayMainCategoryList.get(position * 2 + 1).toString();

		// The first category opens as owned with no file check.
		if(position == 0)
		{
			Intent intent = new Intent(MainCategory.this, SubCategory.class);
			intent.putExtra("CatID", position + 1);
			intent.putExtra("CallingFrom", strCallingFrom);
			intent.putExtra("isPurchased", true);
			startActivity(intent);
		}
		else
		{
		// A category counts as owned if its own id is in the list or the complete course is owned.
		boolean isPurchased = purchasedCat.contains("phone_basic_japanese_cat_" + (position + 1)) || CommonStrings.hasCompleteCourse;

		if (isPurchased)
		{

			dbHelper = new MainDatabase(this);
			dbHelper.openDB();
			arrayFileList = dbHelper.GetDownloadFileList(position + 1);
			dbHelper.CloseDB();

			// Any exception here, a missing file failing to open or the ArithmeticException thrown
			// for an empty file, lands in the catch and shows the download prompt instead of
			// opening the category.
			try
			{
				for (int i = 0; i < arrayFileList.size(); i++)
				{
					TraceActivity.writeActivity("file--->>>> " + strRoot + "/" + CommonStrings.StringAudioFolder + "/" + arrayFileList.get(i));
					// Opening and closing the stream probes that the file exists and is readable;
					// a FileNotFoundException ends the loop.
					FileInputStream test = new FileInputStream(strRoot + "/" + CommonStrings.StringAudioFolder + "/" + arrayFileList.get(i));
					test.close();
					File test1 = new File(strRoot + "/" + CommonStrings.StringAudioFolder + "/" + arrayFileList.get(i));

					if (test1.length() == 0)
					{
						// The zero-length file is removed before the prompt, so a download starts
						// without it.
						test1.delete();
						// an empty file counts as missing: throw to show the download prompt
						int k = 10 / 0;
					}
				}
				
				Intent intent = new Intent(MainCategory.this, SubCategory.class);
				intent.putExtra("CatID", position + 1);
				intent.putExtra("CallingFrom", strCallingFrom);
				intent.putExtra("isPurchased", true);
				startActivity(intent);
			}
			catch (Exception e)
			{

				new AlertDialog.Builder(this).setMessage("Do you want to  Download this Category for Free?")
						.setPositiveButton("Yes", dialogClickListener).setNegativeButton("No", dialogClickListener).show();
			}

		}
		else
		{
			// Unowned categories still open, with isPurchased false, leaving SubCategory to decide
			// what to show.
			Intent intent = new Intent(MainCategory.this, SubCategory.class);
			intent.putExtra("CatID", position + 1);
			intent.putExtra("CallingFrom", strCallingFrom);
			intent.putExtra("isPurchased", false);
			startActivity(intent);

		}
	}
		}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.ButShareApp:
				new CommonFunction().Shareapplication(MainCategory.this);
				break;
			case R.id.ButContactus:
				new CommonFunction().Send_Mail(MainCategory.this);
				break;

			case R.id.ButSetting:
				Intent intent = new Intent(MainCategory.this, HHMoreOption.class);
				startActivity(intent);
				break;

			case R.id.RelBuyAllLesson:

				// A buy-all request goes out only when billing reports support; otherwise the user
				// gets a toast.
				if (mBillingService.checkBillingSupported())
				{

					mBillingService.requestPurchase("phone_basic_japanese_cat_all", mPayloadContents);

				}
				else
				{
					Toast.makeText(m_context, "Try later.", Toast.LENGTH_LONG).show();

				}
				break;

			case R.id.ButSearch:
				Intent intent2 = new Intent(MainCategory.this, Search.class);
				startActivity(intent2);
				break;

			case R.id.ButList:
				Intent intent1 = new Intent(MainCategory.this, CategoryListView.class);
				intent1.putExtra("CallingFrom", "Practice");
				// This activity finishes as the list view starts, so it is replaced rather than
				// kept on the back stack.
				finish();
				startActivity(intent1);

				break;

		}
	}

	/**
	 * Builds the Runnable that reapplies purchase state to the UI; it is posted on mHandler,
	 * created in onCreate on the main thread, because it changes views. It appends the stored ids
	 * to purchasedCat without clearing it, then redoes the same layout swap as onCreate.
	 */
	private Runnable unlockItem()
	{
		return new Runnable()
		{
			public void run()
			{

				MainCategory.this.purchased = mPrefs.getString("CatPurchased", "phone_basic_japanese_cat_1;");
				String[] purchasedArray = purchased.split(";");
				for (int i = 0; i < purchasedArray.length; i++)
				{
					purchasedCat.add(purchasedArray[i]);
				}
				CommonStrings.hasCompleteCourse = purchasedCat.contains("phone_basic_japanese_cat_all") || purchasedCat.contains("OldUser");

				// *************************************************************************************************************************
				// inflate layout according to Purchases
				int optionId;
				if (CommonStrings.hasCompleteCourse)
					optionId = R.layout.after_buy;
				else
					optionId = R.layout.before_buy;

				// A later swap finds the body by R.id.BodyPart, so it relies on the inflated
				// after_buy or before_buy layout carrying that id.
				View bodyPart = findViewById(R.id.BodyPart);
				ViewGroup parent = (ViewGroup) bodyPart.getParent();
				final int index = parent.indexOfChild(bodyPart);
				parent.removeView(bodyPart);
				bodyPart = getLayoutInflater().inflate(optionId, parent, false);
				parent.addView(bodyPart, index);

				if (!CommonStrings.hasCompleteCourse)
				{
					RelBuy = (RelativeLayout) findViewById(R.id.RelBuyAllLesson);

					butDiscount = (Button) findViewById(R.id.ButDiscount);
					butPriceAll = (Button) findViewById(R.id.ButPriceAll);
					butDiscount.setText(CommonStrings.priceOff + "% Off");
					butPriceAll.setText("$" + CommonStrings.priceCompleteCourse);
					RelBuy.setOnClickListener(MainCategory.this);
				}

				gridMainCategory = (GridView) findViewById(R.id.CategoryList);
				gridMainCategory.setAdapter(new GridAdapter(MainCategory.this));
				// *************************************************************************************************************************
			}
		};
	}

	/**
	 * Runs when billing reports support, and restores transactions only while DB_INITIALIZED is
	 * still false.
	 */
	private void restoreDatabase()
	{
		boolean initialized = getPreferences(MODE_PRIVATE).getBoolean(DB_INITIALIZED, false);
		if (!initialized)
		{
			mBillingService.restoreTransactions();
		}
	}

	/**
	 * The new thread only posts unlockItem to mHandler, so the real work still runs on the
	 * handler's thread.
	 */
	private void initializeOwnedItems()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				doInitializeOwnedItems();
			}
		}).start();
	}

	private void doInitializeOwnedItems()
	{
		mHandler.post(unlockItem());
	}

	protected void onStart()
	{
		super.onStart();
		// Opens an analytics session that onStop closes with onEndSession.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		ResponseHandler.register(mHelloPurchaseObserver);
		// Reapplies purchase state each time the activity becomes visible.
		initializeOwnedItems();
	}

	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
		ResponseHandler.unregister(mHelloPurchaseObserver);
	}

	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the billing service connection when the activity is destroyed.
		mBillingService.unbind();
	}

	/**
	 * Gets billing callbacks through mHandler while registered with ResponseHandler, from onStart
	 * until onStop.
	 */
	private class HelloPurchaseObserver extends PurchaseObserver
	{

		public HelloPurchaseObserver(Handler handler)
		{
			super(MainCategory.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported)
		{
			Log.i(TAG, "supported: " + supported);
			if (supported)
			{
				restoreDatabase();
			}
			else
			{

				Toast.makeText(m_context, "Service not supported", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, long purchaseTime, String developerPayload)
		{
			Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

			// Appends the item id only if absent: stored "phone_basic_japanese_cat_1;" plus
			// phone_basic_japanese_cat_all becomes
			// "phone_basic_japanese_cat_1;phone_basic_japanese_cat_all;".
			if (purchaseState == Consts.PurchaseState.PURCHASED)
			{
				MainCategory.this.purchased = "";
				SharedPreferences.Editor ed = mPrefs.edit();
				MainCategory.this.purchased = mPrefs.getString("CatPurchased", "phone_basic_japanese_cat_1;");
				if (!purchased.contains(itemId))

					MainCategory.this.purchased += itemId + ";";

				ed.putString("CatPurchased", purchased);
				ed.commit();
			}

			// Removes "itemId;" from the stored list; replaceAll treats that text as a regular
			// expression, and any exception is swallowed, leaving the stored value unchanged.
			if (purchaseState == Consts.PurchaseState.REFUNDED || purchaseState == Consts.PurchaseState.CANCELED)
			{
				try
				{
					MainCategory.this.purchased = "";
					SharedPreferences.Editor ed = mPrefs.edit();
					MainCategory.this.purchased = mPrefs.getString("CatPurchased", "phone_basic_japanese_cat_1;");
					MainCategory.this.purchased = MainCategory.this.purchased.replaceAll(itemId + ";", "");
					ed.putString("CatPurchased", MainCategory.this.purchased);
					ed.commit();
				}
				catch (Exception e)
				{
				}
			}

			// The UI is rebuilt for every state change, including states not handled above.
			mHandler.post(unlockItem());
		}

		/**
		 * Only logs the outcome; ownership changes arrive through onPurchaseStateChange.
		 */
		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode)
		{
			Log.d(TAG, request.mProductId + ": " + responseCode);
			if (responseCode == Consts.ResponseCode.RESULT_OK)
			{
				Log.i(TAG, "purchase was successfully sent to server");
			}
			else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED)
			{
				Log.i(TAG, "user canceled purchase");
			}
			else
			{
				Log.i(TAG, "purchase failed");
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode)
		{
			// DB_INITIALIZED is set only on success, so a failed restore is tried again the next
			// time billing reports support.
			if (responseCode == Consts.ResponseCode.RESULT_OK)
			{
				Log.d(TAG, "completed RestoreTransactions request");
				// Update the shared preferences so that we don't perform
				// a RestoreTransactions again.
				SharedPreferences prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			}
			else
			{
				Log.d(TAG, "RestoreTransactions error: " + responseCode);
			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{

		super.onRestoreInstanceState(savedInstanceState);

	}

	/**
	 * Builds one tile per name pair in arrayMainCategoryList; getItem and getItemId return
	 * placeholders because taps are handled inside getView.
	 */
	public class GridAdapter extends BaseAdapter
	{
		public static final int	ACTIVITY_CREATE		= 10;

		Context					mContext;

		public GridAdapter(Context c)
		{
			mContext = c;
		}

		public int getCount()
		{

			// Integer division: 7 entries give 3 tiles and the unpaired last entry is ignored.
			return (arrayMainCategoryList.size() / 2);

		}

		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{

			// Inflates a new row on every call; convertView is not reused.
			final View view = getLayoutInflater().inflate(R.layout.flash_card_row_inflator, null);

			final TextView txtFlashText = (TextView) view.findViewById(R.id.icon_text);
			final ImageView imgFlashImage = (ImageView) view.findViewById(R.id.icon_image);
			final Button butPrice = (Button) view.findViewById(R.id.butPrice);

			final int positionFinal = position;
			txtFlashText.setText(arrayMainCategoryList.get(positionFinal * 2 + 1).toString());

			txtFlashText.setTextSize(14);
			txtFlashText.setTypeface(typefacefont);

			// Unowned tiles show the per-lesson price and a dimmed image (alpha 80 of 255); owned
			// tiles hide the price button but keep its space, since INVISIBLE still takes layout
			// room.
			boolean isPurchased = purchasedCat.contains("phone_basic_japanese_cat_" + (positionFinal + 1)) || CommonStrings.hasCompleteCourse;

			if (!isPurchased)
			{
				butPrice.setText(CommonStrings.pricePerCat);
				imgFlashImage.setAlpha(80);
			}
			else
				butPrice.setVisibility(View.INVISIBLE);

			// Only the image reacts to taps, not the text or the price button.
			imgFlashImage.setOnClickListener(new View.OnClickListener()
			{

				public void onClick(View view)
				{
					callDetailView(positionFinal);
				}
			});

			try
			{
				// The drawable name comes from entry 2n lowercased with spaces turned to
				// underscores, e.g. "Food And Drink" becomes "food_and_drink", looked up in the
				// package CommonStrings.StringCommonPkg; errors are ignored so the tile still
				// appears.
				int resId = getResources().getIdentifier(arrayMainCategoryList.get(positionFinal * 2 + 0).toString().toLowerCase().replaceAll(" ", "_"),
						"drawable", CommonStrings.StringCommonPkg);
				imgFlashImage.setImageResource(resId);
			}
			catch (Exception e)
			{
			}

			return view;
		}

	}

	/**
	 * POSTs to the given URL and returns the body; on any failure it returns the JsonResponse
	 * already held, so onPostExecute re-parses the cached or default prices.
	 */
	private class GetNewPrices extends AsyncTask<String, Integer, String>
	{

		@Override
		protected String doInBackground(String... arg0)
		{
			String jsonResponse;
			try
			{
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(arg0[0]);

				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				jsonResponse = EntityUtils.toString(httpEntity);
				MainCategory.this.JsonResponse = jsonResponse;
			}
			catch (Exception e)
			{
			}

			// Returns the field, which holds the new body only if the request succeeded.
			return JsonResponse;
		}

		protected void onPostExecute(String JsonRes)
		{
			try
			{
				// Parses the field, which holds the same text as JsonRes; invalid JSON throws here
				// before anything is saved, so the cached prices stay.
				JSONObject json = new JSONObject(JsonResponse);
				TraceActivity.writeActivity("Json reposne is --->>> " + json);
				if (!JsonResponse.equalsIgnoreCase("") && !JsonResponse.equals(null))
				{
					SharedPreferences.Editor ed = mPrefs.edit();
					ed.putString("jsonResponse", JsonResponse);
					ed.commit();

					CommonStrings.priceCompleteCourse = json.getString("CompleteCourse");
					CommonStrings.pricePerCat = json.getString("Lesson");
					CommonStrings.priceOff = json.getString("Discount");

					// butDiscount and butPriceAll are set only in the before_buy case, which is
					// the only case where onCreate starts this task.
					butDiscount.setText(CommonStrings.priceOff + "% Off");
					butPriceAll.setText("$" + CommonStrings.priceCompleteCourse);
					gridMainCategory.setAdapter(new GridAdapter(MainCategory.this));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}

	}

}
