/* Stand-in for Amazon's in-app purchasing SDK, which no registry serves: the store is never reached, so no purchase is paid. */
package com.amazon.inapp.purchasing;

public enum PurchaseResponse$PurchaseRequestStatus {
	SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_ENTITLED
}
