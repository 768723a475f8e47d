/* Stand-in for Amazon's in-app purchasing SDK: every request is answered at once with FAILED. */
package com.amazon.inapp.purchasing;

public class PurchasingManager {
	private static BasePurchasingObserver observer;
	private static int lastRequestId = 0;

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
		observer.onSdkAvailable(false);
	}

	public static String initiateGetUserIdRequest() {
		String requestId = "" + ++lastRequestId;
		// The response reaches the observer before this returns its id; Amazon's SDK answers
		// later, asynchronously.
		observer.onGetUserIdResponse(new GetUserIdResponse(requestId, GetUserIdResponse$GetUserIdRequestStatus.FAILED, null));
		return requestId;
	}

	public static String initiatePurchaseRequest(String sku) {
		String requestId = "" + ++lastRequestId;
		observer.onPurchaseResponse(new PurchaseResponse(requestId, PurchaseResponse$PurchaseRequestStatus.FAILED));
		return requestId;
	}

	public static String initiatePurchaseUpdatesRequest() {
		String requestId = "" + ++lastRequestId;
		observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId, PurchaseUpdatesResponse$PurchaseUpdatesRequestStatus.FAILED, null));
		return requestId;
	}
}
