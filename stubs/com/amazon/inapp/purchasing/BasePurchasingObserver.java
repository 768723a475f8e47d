/* Stand-in for Amazon's in-app purchasing SDK, which no registry serves: the store is never reached, so no purchase is paid. */
package com.amazon.inapp.purchasing;

import android.content.Context;

public class BasePurchasingObserver {
	public BasePurchasingObserver(Context context) {
	}

	public void onSdkAvailable(boolean isSandboxMode) {
	}

	public void onGetUserIdResponse(GetUserIdResponse response) {
	}

	public void onPurchaseResponse(PurchaseResponse response) {
	}

	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
	}
}
