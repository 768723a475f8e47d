/*
 * Hashtable paired with a key Vector. values() looks up each listed key in order, so keys must be
 * kept in step with items to get every value in insertion order.
 */
package com.jalrorel.sdk.android;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class OrderedValueMap {
	public Hashtable items = new Hashtable();
	public Vector keys = new Vector();

	public final Vector values() {
		Vector result = new Vector();

		Object key;
		for(Enumeration enumeration = this.keys.elements(); enumeration.hasMoreElements(); result.addElement(this.items.get(key))) {
			key = enumeration.nextElement();
		}

		return result;
	}
}
