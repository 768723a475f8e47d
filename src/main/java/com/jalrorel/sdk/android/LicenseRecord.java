/*
 * Holds a name, a value, a type and a count. equals compares all four fields, and the PendingStore
 * argument is accepted but never stored.
 */
package com.jalrorel.sdk.android;

final class LicenseRecord {
	public String name = null;
	public int type = 0;
	public int count = 0;
	public String value = null;

	public LicenseRecord(PendingStore store) {
	}

	public LicenseRecord(PendingStore store,
			String u, String v, int t, int c) {
		name = u;
		type = t;
		count = c;
		value = v;
	}

	@Override
	public final boolean equals(final Object other) {
		if (!(other instanceof LicenseRecord)) {
			return false;
		}
		final LicenseRecord o = (LicenseRecord) other;
		return name.equals(o.name) && type == o.type && count == o.count
				&& value.equals(o.value);
	}
}
