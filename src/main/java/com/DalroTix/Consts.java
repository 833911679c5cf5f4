package com.DalroTix;

/**
 * Response codes and purchase states passed between the billing service and the screens.
 */
public class Consts {

	/**
	 * Only these two outcomes reach the observers through ResponseHandler.
	 */
	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED
	}

	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		REFUNDED
	}
}
