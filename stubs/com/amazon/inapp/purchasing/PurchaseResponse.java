/* Stand-in for Amazon's in-app purchasing SDK, which no registry serves: the store is never reached, so no purchase is paid. */
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
	private final String requestId;
	private final PurchaseResponse$PurchaseRequestStatus status;

	PurchaseResponse(String requestId, PurchaseResponse$PurchaseRequestStatus status) {
		this.requestId = requestId;
		this.status = status;
	}

	public String getRequestId() {
		return requestId;
	}

	public PurchaseResponse$PurchaseRequestStatus getPurchaseRequestStatus() {
		return status;
	}
}
