package com.DalroTix;

import android.app.Activity;
import android.os.Handler;

/**
 * A screen's receiver of billing responses. ResponseHandler hands each response to the observer
 * that is registered when the response arrives.
 */
public abstract class PurchaseObserver {

	protected final Activity mActivity;
	protected final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	/**
	 * Called only while this observer is the registered one; a response that arrives before or
	 * after is never replayed.
	 */
	public abstract void onBillingSupported(boolean supported);

	/**
	 * purchaseTime and developerPayload are passed on as received; the tests send 0 and null.
	 */
	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, long purchaseTime,
			String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);
}
