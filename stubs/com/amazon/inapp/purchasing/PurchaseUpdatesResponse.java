/* Stand-in for Amazon's in-app purchasing SDK, which no registry serves: the store is never reached, so no purchase is paid. */
package com.amazon.inapp.purchasing;

import java.util.Set;

public class PurchaseUpdatesResponse {
	private final String requestId;
	private final PurchaseUpdatesResponse$PurchaseUpdatesRequestStatus status;
	private final Set skus;

	PurchaseUpdatesResponse(String requestId, PurchaseUpdatesResponse$PurchaseUpdatesRequestStatus status, Set skus) {
		this.requestId = requestId;
		this.status = status;
		this.skus = skus;
	}

	public String getRequestId() {
		return requestId;
	}

	public PurchaseUpdatesResponse$PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() {
		return status;
	}

	/** The skus that the user owns. */
	public Set getSkus() {
		return skus;
	}
}
