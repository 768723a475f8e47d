/*
 * Keeps the pending purchase requests as LicenseRecords keyed by request id. The constructor
 * reloads them from a stored record, and save writes each record's name and value back as
 * alternating strings. complete removes a request before reporting it, so a second answer for the
 * same id finds nothing and reports nothing.
 */
package com.jalrorel.sdk.android;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/** The purchase requests waiting for Amazon's answer, by request id; saved in the record store "j681nfnp". */
class PendingStore {
	private final Hashtable entries = new Hashtable();
	private PurchaseObserver listener;

	PendingStore() {
		try {
			String[] pairs = BillingService.readStrings(SdkUtils.readRecord("j681nfnp"));
			// Strings are taken two at a time, so an odd trailing string is ignored; any failure
			// stops the loading and is swallowed.
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				putPair(pairs[i], pairs[i + 1]);
			}
		} catch (Exception e) {
		}
	}

	void setListener(PurchaseObserver listener) {
		this.listener = listener;
	}

	synchronized void putPair(String requestId, String sku) {
		entries.put(requestId, new LicenseRecord(this, requestId, sku, 0, 0));
	}

	/** Amazon answered the request: its sku goes to the listener. */
	void complete(String requestId, boolean paid) {
		LicenseRecord entry;
		// Only the removal holds the lock; the listener then runs outside it.
		synchronized (this) {
			entry = (LicenseRecord) entries.remove(requestId);
		}
		if (entry != null && listener != null) {
			listener.onPurchaseResult(entry.value, paid);
		}
	}

	/** The user owns the sku already. */
	void restored(String sku) {
		if (listener != null) {
			listener.onPurchaseResult(sku, true);
		}
	}

	synchronized void save() {
		// Two slots per entry, filled in the table's enumeration order, so the saved order is
		// unspecified.
		String[] pairs = new String[entries.size() * 2];
		int i = 0;
		for (Enumeration e = entries.elements(); e.hasMoreElements();) {
			LicenseRecord entry = (LicenseRecord) e.nextElement();
			pairs[i++] = entry.name;
			pairs[i++] = entry.value;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			BillingService.writeStrings(new DataOutputStream(bytes), pairs);
			SdkUtils.writeRecord("j681nfnp", bytes.toByteArray());
		} catch (Exception e) {
		}
	}
}
