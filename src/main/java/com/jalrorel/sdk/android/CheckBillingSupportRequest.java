/*
 * Asks the billing service whether billing is supported and writes RESULT_OK or RESULT_ERROR
 * straight into result. It always returns TransactionIds.NONE.
 */
package com.jalrorel.sdk.android;

import android.os.Bundle;

final class CheckBillingSupportRequest extends BillingRequest {
	public CheckBillingSupportRequest(BillingService service) {
		super(service, -1);
	}

	@Override
	protected final long doRequest() {
		int supported = 0;

		try {
			Bundle request = createBundle("CHECK_BILLING_SUPPORTED");
			// A missing code defaults to -123, which can't equal any ordinal. That case, and any
			// exception, leaves supported at 0 and gives RESULT_ERROR.
			if (BillingService.marketService.sendBundle(request).getInt("RESPONSE_CODE", -123) == BillingResponse.RESULT_OK.ordinal()) {
				supported = 1;
			}
		} catch (Exception e) {
			;
		}

		if (supported != 0) {
			result = BillingResponse.RESULT_OK;
		} else {
			result = BillingResponse.RESULT_ERROR;
		}


		return TransactionIds.NONE;
	}
}
