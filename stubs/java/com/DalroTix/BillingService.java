package com.DalroTix;

import android.content.Context;

/**
 * Stand-in for the app-store billing service, which cannot be reached here. Billing is supported,
 * but every purchase is answered as canceled by the user and nothing is bought. Only a test's own
 * call to setPaid(true) makes it answer RESULT_OK followed by PURCHASED for the requested item.
 */
public class BillingService {

	private static boolean sPaid = false;

	private Context mContext;

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public boolean checkBillingSupported() {
		ResponseHandler.checkBillingSupportedResponse(true);
		return true;
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		RequestPurchase request = new RequestPurchase(productId, developerPayload);
		if (!sPaid) {
			ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_USER_CANCELED);
			return true;
		}
		ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_OK);
		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, productId, System.currentTimeMillis(),
				developerPayload);
		return true;
	}

	/** Nothing has been bought through this stand-in before, so there is nothing to restore. */
	public boolean restoreTransactions() {
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
		return true;
	}

	public void unbind() {
		mContext = null;
	}

	public class RequestPurchase {
		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}
	}

	public class RestoreTransactions {
	}
}
