/*
 * Holds the request id and the SKU list from one purchase updates response, and compares two
 * receipts by both. write and read must stay field-for-field mirrors: a UTF string, then
 * BillingService's string-array format.
 */
package com.jalrorel.sdk.android;

import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** What Amazon said the user owns, for one request of the purchase updates. */
class Receipt {
	private String requestId = "";
	String[] skus = new String[0];

	Receipt(BillingService service) {
	}

	Receipt(BillingService service, Object unused, PurchaseUpdatesResponse response) {
		this.requestId = response.getRequestId();
		if (response.getSkus() != null) {
			this.skus = (String[]) response.getSkus().toArray(new String[0]);
			// Sorting makes equals ignore the order the response listed SKUs in: {b, a} and {a, b}
			// both become {a, b}.
			Arrays.sort(this.skus);
		}
	}

	void write(DataOutputStream out) throws IOException {
		out.writeUTF(requestId);
		BillingService.writeStrings(out, skus);
	}

	void read(DataInputStream in) throws IOException {
		requestId = in.readUTF();
		skus = BillingService.readStrings(in);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Receipt && requestId.equals(((Receipt) other).requestId) && Arrays.equals(skus, ((Receipt) other).skus);
	}
}
