package com.DalroTix;

/**
 * Holds the observer of the screen that is in front and hands it the billing service's responses.
 * Responses that arrive while no observer is registered are dropped.
 */
public class ResponseHandler {

	/**
	 * One observer at a time. Registering replaces the previous observer rather than adding to it.
	 */
	private static PurchaseObserver sPurchaseObserver;

	/**
	 * The last screen to register gets every later response.
	 */
	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	/**
	 * Clears the observer only when it is the given one, so a screen that stops after another has
	 * registered leaves the other's observer in place.
	 */
	public static synchronized void unregister(PurchaseObserver observer) {
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	/**
	 * Every method synchronizes on the class, so the observer cannot change between the null check
	 * and the call.
	 */
	public static synchronized void checkBillingSupportedResponse(boolean supported) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onBillingSupported(supported);
		}
	}

	public static synchronized void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onRequestPurchaseResponse(request, responseCode);
		}
	}

	public static synchronized void responseCodeReceived(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onRestoreTransactionsResponse(request, responseCode);
		}
	}

	public static synchronized void purchaseResponse(Consts.PurchaseState purchaseState, String productId,
			long purchaseTime, String developerPayload) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.onPurchaseStateChange(purchaseState, productId, purchaseTime, developerPayload);
		}
	}
}
