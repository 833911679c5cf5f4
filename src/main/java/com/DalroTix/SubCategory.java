/*
 * Shows the subcategories of one main category as a grid of image cells, and sells either that
 * category or the complete course through in-app billing. onCreate reads the category id and a
 * purchase flag from the launching intent, rebuilds the owned-item list from a ';'-separated
 * preference string, loads the category name, the category image and a flat subcategory list from
 * the database, then swaps in a before-buy or after-buy body layout and attaches GridAdapter.
 * Tapping a cell opens a learn or practice screen for bought content, or starts a purchase from
 * the trailing buy cell. Purchase results reach HelloPurchaseObserver1, which rewrites the stored
 * string and posts unlockItem to the UI handler so it can recompute ownership and rebuild the body
 * and the grid.
 */
package com.DalroTix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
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

import com.Talnono.ListView_Description;
import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.TorveRia.TraceActivity;
import com.DataBase.MainDatabase;
import com.IxriTo.R;
import com.Pelvitix.HHMoreOption;
import com.Practice.PracticeRead;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class SubCategory extends Activity implements View.OnClickListener {

	private final static String TAG = "In App Purchase";
	/**
	 * Member variables.
	 */
	private BillingService mBillingService;
	private HelloPurchaseObserver1 mHelloPurchaseObserver1;
	private Handler mHandler;
	private String mPayloadContents = null;
	private SharedPreferences mPrefs = null;
	/**
	 * Raw preference value of owned product ids, each followed by ';', for example
	 * "phone_basic_japanese_cat_1;phone_basic_japanese_cat_all;".
	 */
	private String purchased = "";
	/**
	 * Pieces of purchased after splitting, used for the contains checks that decide ownership.
	 */
	private ArrayList<String> purchasedCat = new ArrayList<String>();

	private Context m_context = null;

	private Button butDiscount = null;
	private Button butPriceAll = null;
	private RelativeLayout RelBuy = null;
	private int intCatID = 1;
	/**
	 * Flat list holding three entries per subcategory: image base name at 3n, display name at
	 * 3n+1, and the value passed on when the cell is opened at 3n+2.
	 */
	private ArrayList<String> SubCategoryList = null;
	private GridView gridMainCategory = null;
	private Typeface font = null;

	private Button ButMainCategory = null;
	private Button ButCategoryList = null;
	private Button butContactus = null;
	private Button butShare = null;
	private Button butSetting = null;
	private TextView TxtHeading = null;

	/**
	 * True when this category's cells are unlocked; it is first taken from the intent and then
	 * recomputed by unlockItem.
	 */
	private boolean isPurchased = false;

	private String strCategoryName = "";
	private String strCategoryImage = "";



	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sub_category);

		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so the caller must always put
		// CatID here.
		intCatID = extras.getInt("CatID");
		isPurchased = extras.getBoolean("isPurchased", false);

		m_context = this;

		mPrefs = getSharedPreferences("preferences", MODE_PRIVATE);
		purchased = mPrefs.getString("CatPurchased","phone_basic_japanese_cat_1;");
		// split drops the trailing empty piece, so the default "phone_basic_japanese_cat_1;"
		// yields just one id.
		String[] purchasedArray = purchased.split(";");
		for(int i=0;i<purchasedArray.length;i++){
			purchasedCat.add(purchasedArray[i]);
		}

		// Static flag shared with other screens; it is true when the full-course id or "OldUser"
		// is owned.
		CommonStrings.hasCompleteCourse = purchasedCat.contains("phone_basic_japanese_cat_all") || purchasedCat.contains("OldUser");

		/**
         * Create the PurchaseObserver and BillingService for In App Purchase
         */
		mHandler = new Handler();
		// The handler is created on the UI thread, so runnables posted to it can touch views.
		mHelloPurchaseObserver1 = new HelloPurchaseObserver1(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(getApplicationContext());


		ButMainCategory = (Button) findViewById(R.id.ButGroups);
		ButCategoryList = (Button) findViewById(R.id.ButList);

		butShare = (Button) findViewById(R.id.ButShareApp);
		butContactus = (Button) findViewById(R.id.ButContactus);
		butSetting = (Button) findViewById(R.id.ButSetting);
		TxtHeading = (TextView) findViewById(R.id.TxtMainHeading);

		Button butSearch = (Button) findViewById(R.id.ButSearch);
		butSearch.setOnClickListener(this);
		butShare.setOnClickListener(this);
		butContactus.setOnClickListener(this);
		butSetting.setOnClickListener(this);
		ButMainCategory.setOnClickListener(this);
		ButCategoryList.setOnClickListener(this);



		MainDatabase myDbHelper = new MainDatabase(this);
		myDbHelper.openDB();

		// Element 0 is the category display name and element 1 is the base name of its image,
		// which the buy cell uses.
		strCategoryName = myDbHelper.GetMainCategoryNameAndImage(intCatID).get(0);
		strCategoryImage = myDbHelper.GetMainCategoryNameAndImage(intCatID).get(1);

		SubCategoryList = new ArrayList<String>();
		SubCategoryList = myDbHelper.GetSubCategoryList(intCatID);
		myDbHelper.CloseDB();

		font = Typeface.createFromAsset(getAssets(), "ARIAL.TTF");

		setText();

		int intID = R.layout.before_buy;

		if (CommonStrings.hasCompleteCourse) {
			intID = R.layout.after_buy;
		}

		// Replaces the BodyPart placeholder with the chosen layout at the same child index, so the
		// sibling order in the parent stays the same.
		View bodypart = findViewById(R.id.BodyPart);  // get view in body part
		ViewGroup parent = (ViewGroup) bodypart.getParent(); // get the parent of the body part
		int index = parent.indexOfChild(bodypart); // get the index of the body child in the parent
		parent.removeView(bodypart); // remove the Bodypart view from parent
		bodypart = getLayoutInflater().inflate(intID, parent, false); // inflate the next page layout
		parent.addView(bodypart, index); // replace next view body view

		if (!CommonStrings.hasCompleteCourse) {
			// These views exist only in the before-buy layout, so they are looked up only when the
			// course is not fully owned.
			RelBuy = (RelativeLayout) findViewById(R.id.RelBuyAllLesson);
			butDiscount = (Button) findViewById(R.id.ButDiscount);
			butPriceAll = (Button) findViewById(R.id.ButPriceAll);

			butDiscount.setText(CommonStrings.priceOff + "% Off");
			butPriceAll.setText("$" + CommonStrings.priceCompleteCourse);

			RelBuy.setOnClickListener(this);

		}

		gridMainCategory = (GridView) findViewById(R.id.CategoryList);
		gridMainCategory.setAdapter(new GridAdapter(this));

	}

	/**
	 * Fills the header and button labels from the shared localization list by fixed index.
	 */
	public void setText() {
		ButMainCategory.setText(CommonStrings.Localization.get(34));
		ButCategoryList.setText(CommonStrings.Localization.get(35));

		butShare.setText(CommonStrings.Localization.get(1));
		butContactus.setText(CommonStrings.Localization.get(2));
		butSetting.setText(CommonStrings.Localization.get(3));
		TxtHeading.setText(CommonStrings.Localization.get(5));

	}

	/**
	 * Supplies one cell per subcategory, plus a final buy cell while the category is locked.
	 */
	public class GridAdapter extends BaseAdapter {

		Context mContext;
		public static final int ACTIVITY_CREATE = 10;

		public GridAdapter(Context c) {

			mContext = c;
		}

		@Override
		public int getCount() {

			int intCount;
			// With 12 list entries there are 4 subcategories, so getCount returns 4 when the
			// category is unlocked and 5 when it is locked; the extra cell sits at position 4.
			if (isPurchased || CommonStrings.hasCompleteCourse) {
				intCount = (SubCategoryList.size() / 3);
			} else {
				// one extra cell for buying the category
				intCount = (SubCategoryList.size() / 3) + 1;
			}
			return intCount;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View v = getLayoutInflater().inflate(R.layout.flash_card_row_inflator, null);
			TextView txtFlashText = (TextView) v.findViewById(R.id.icon_text);
			TextView txtBuyText = (TextView) v.findViewById(R.id.buy_text);

			ImageView imgFlashImage = (ImageView) v.findViewById(R.id.icon_image);
			txtFlashText.setTextSize(14);

			Button butPrice = (Button) v.findViewById(R.id.butPrice);
			butPrice.setVisibility(View.INVISIBLE);

			final int positionFinal = position;

			// Position size/3 is the buy cell. It shows the category name, the buy text and the
			// per-category price instead of a subcategory.
			if (positionFinal == (SubCategoryList.size() / 3)) {
				txtFlashText.setText(strCategoryName);

				txtBuyText.setVisibility(View.VISIBLE);
				butPrice.setVisibility(View.VISIBLE);
				butPrice.setText(CommonStrings.pricePerCat);

			} else {
				if (!isPurchased) {
					// Dims locked subcategory images; the value is on the 0–255 alpha scale.
					imgFlashImage.setAlpha(80);
				}
				txtFlashText.setText((SubCategoryList.get((positionFinal * 3) + 1).toString()));

			}

			txtFlashText.setTypeface(font);

			imgFlashImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Captures this cell's position so a tap on its image reports the right
					// subcategory.
					callDetailView(positionFinal);

				}
			});

			try {

				String Image = "";

				if (positionFinal == (SubCategoryList.size() / 3)) {
					// The buy cell uses the category image with spaces turned into underscores and
					// "_blur" appended.
					Image = strCategoryImage.toLowerCase().replace(" ", "_");
					Image = Image + "_blur";
				} else {
					Image = SubCategoryList.get((positionFinal * 3) + 0).toString().trim().toLowerCase();
					// Builds a drawable name from the image entry. For example, "Food (Basic)-1+"
					// becomes "food__basic__1": spaces, parentheses and hyphens become underscores
					// and '+' is dropped.
					Image = Image.replaceAll(" ", "_").replaceAll("\\(", "_").replaceAll("\\)", "_").replaceAll("-", "_").replaceAll("\\+", "");
					TraceActivity.writeActivity("image name is ==== " + Image);
				}

				// getIdentifier returns 0 when no drawable has that name in the given package.
				int resId = getResources().getIdentifier(Image, "drawable", CommonStrings.StringCommonPkg);
				imgFlashImage.setImageResource(resId);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return v;

		}

	}

	/**
	 * For an unlocked category, opens the learn screen or the practice screen depending on the
	 * shared learn/practice switch. For a locked one, only the buy cell starts a purchase, and
	 * taps on other cells do nothing.
	 */
	void callDetailView(int position) {

		if (isPurchased) {

			if (CommonStrings.learnORpractice) {
				String WL = SubCategoryList.get((position * 3) + 2).toString();
				Intent intent = new Intent(SubCategory.this, ListView_Description.class);
				// The selected value is handed over through a static field rather than an intent
				// extra, so it must be set before startActivity.
				CommonStrings.AppWL = WL;
				startActivity(intent);
			} else {
				String WL = SubCategoryList.get((position * 3) + 2).toString();
				Intent intent = new Intent(SubCategory.this, PracticeRead.class);
				CommonStrings.AppWL = WL;
				startActivity(intent);
			}

		} else {

			if (position == (SubCategoryList.size() / 3)) {
				if (mBillingService.checkBillingSupported()) {
					ResponseHandler.register(mHelloPurchaseObserver1);
					// The product id is built from the category id, so category 3 requests
					// "phone_basic_japanese_cat_3".
					mBillingService.requestPurchase("phone_basic_japanese_cat_" + intCatID, mPayloadContents);
				} else {
					Toast.makeText(m_context, "Try later.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}


	/**
	 * Dispatches the header, navigation and buy-all taps by view id.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.ButShareApp:
				new CommonFunction().Shareapplication(SubCategory.this);
				break;

			case R.id.ButContactus:
				new CommonFunction().Send_Mail(SubCategory.this);
				break;

			case R.id.ButSetting:
				Intent intent = new Intent(SubCategory.this, HHMoreOption.class);
				startActivity(intent);

				break;

			case R.id.RelBuyAllLesson:
				if (mBillingService.checkBillingSupported()) {
					ResponseHandler.register(mHelloPurchaseObserver1);
					// Buys the full course under the fixed id that onCreate and unlockItem check
					// for hasCompleteCourse.
					mBillingService.requestPurchase("phone_basic_japanese_cat_all", mPayloadContents);
				} else {
					Toast.makeText(m_context, "Try later.", Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.ButSearch:
				Intent intent0 = new Intent(SubCategory.this, Search.class);
				startActivity(intent0);

				break;

			case R.id.ButGroups:
				finish();

				break;

			case R.id.ButList:

				Intent intent2 = new Intent(SubCategory.this, CategoryListView.class);
				intent2.putExtra("CallingFrom", "Practice");
				// finish only marks this activity to close, so the list screen still starts on the
				// next line.
				finish();
				startActivity(intent2);

				break;
		}

	}

	/**
	 * Receives billing callbacks while registered with ResponseHandler, which happens from onStart
	 * until onStop and again just before each purchase request.
	 */
	private class HelloPurchaseObserver1 extends PurchaseObserver {
		public HelloPurchaseObserver1(Handler handler) {
			super(SubCategory.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			if (!supported) {
				Toast.makeText(m_context, "Service not supported", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
			// Results are only logged. Ownership changes arrive later through
			// onPurchaseStateChange.
			Log.d(TAG, request.mProductId+": " + responseCode);
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.i(TAG, "purchase was successfully sent to server");

			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				Log.i(TAG, "user canceled purchase");

			} else {
				Log.i(TAG, "purchase failed");
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
			Consts.ResponseCode code = Consts.ResponseCode.RESULT_OK;
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, long purchaseTime,
		                                  String developerPayload) {
			Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				purchased = "";
				SharedPreferences.Editor ed = mPrefs.edit();
				// Re-reads the stored string rather than trusting the field, then appends the item
				// and its ';' only when it is not already present.
				purchased = mPrefs.getString("CatPurchased","phone_basic_japanese_cat_1;");
				if(!purchased.contains(itemId)){
					purchased = purchased + itemId + ";";
				}

				ed.putString("CatPurchased", purchased);
				ed.commit();

			}
			if (purchaseState == Consts.PurchaseState.REFUNDED || purchaseState == Consts.PurchaseState.CANCELED) {

				try {
					purchased = "";
					SharedPreferences.Editor ed = mPrefs.edit();
					purchased = mPrefs.getString("CatPurchased","phone_basic_japanese_cat_1;");
					// Removes the item together with its trailing ';', so the remaining ids stay
					// ';'-terminated.
					purchased = purchased.replaceAll(itemId+";", "");
					ed.putString("CatPurchased", purchased);
					ed.commit();

				} catch (Exception e) {
				}
			}

			// Always posts a refresh, whatever the state, so the screen reflects the stored value
			// on the UI thread.
			mHandler.post(unlockItem());
		}
	}

	/**
	 * Builds the refresh step. It reloads the owned ids, recomputes hasCompleteCourse and
	 * isPurchased, swaps the body layout again and sets a new adapter so getCount and the cell
	 * dimming pick up the new state.
	 */
	private Runnable unlockItem() {
		return new Runnable() {
			public void run() {
				purchased = mPrefs.getString("CatPurchased","phone_basic_japanese_cat_1;");

				String[] purchasedArray = purchased.split(";");
				for(int i=0;i<purchasedArray.length;i++){
					purchasedCat.add(purchasedArray[i]);
				}

				CommonStrings.hasCompleteCourse = purchasedCat.contains("phone_basic_japanese_cat_all") || purchasedCat.contains("OldUser");

				// The category counts as owned if the full course is owned or if its own
				// "phone_basic_japanese_cat_<id>" entry is present.
				isPurchased = true;

				if(!CommonStrings.hasCompleteCourse && !purchasedCat.contains("phone_basic_japanese_cat_" + intCatID)){
					isPurchased = false;
				}

				int intID = R.layout.before_buy;

				if (CommonStrings.hasCompleteCourse) {
					intID = R.layout.after_buy;
				}

				View bodypart = findViewById(R.id.BodyPart);  // get view in body part
				ViewGroup parent = (ViewGroup) bodypart.getParent(); // get the parent of the body part
				int index = parent.indexOfChild(bodypart); // get the index of the body child in the parent
				parent.removeView(bodypart); // remove the Bodypart view from parent
				bodypart = getLayoutInflater().inflate(intID, parent, false); // inflate the next page layout
				parent.addView(bodypart, index); // replace next view body view

				if (!CommonStrings.hasCompleteCourse) {
					RelBuy = (RelativeLayout) findViewById(R.id.RelBuyAllLesson);
					butDiscount = (Button) findViewById(R.id.ButDiscount);
					butPriceAll = (Button) findViewById(R.id.ButPriceAll);

					butDiscount.setText(CommonStrings.priceOff + "% Off");
					butPriceAll.setText("$" + CommonStrings.priceCompleteCourse);

					RelBuy.setOnClickListener(SubCategory.this);
				}

				gridMainCategory = (GridView) findViewById(R.id.CategoryList);
				gridMainCategory.setAdapter(new GridAdapter(SubCategory.this));
			}
		};
	}

	private void initializeOwnedItems() {
		// The background thread only posts unlockItem back to the UI handler, so the refresh
		// itself runs on the UI thread after the current work finishes.
		new Thread(new Runnable() {
			public void run() {
				doInitializeOwnedItems();
			}
		}).start();
	}

	private void doInitializeOwnedItems() {
		mHandler.post(unlockItem());
	}


	/**
	 * Called when this activity becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();

		// Registering here lets purchase results that arrive while the screen is visible update
		// it. initializeOwnedItems then syncs the view with the stored purchases.
		ResponseHandler.register(mHelloPurchaseObserver1);
		initializeOwnedItems();

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	/**
	 * Called when this activity is no longer visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		// Paired with the registration in onStart, so no callbacks reach this screen once it is no
		// longer visible.
		ResponseHandler.unregister(mHelloPurchaseObserver1);
	}

	/**
	 * Called when the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the billing service connection that was set up in onCreate.
		mBillingService.unbind();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
