/*
 * A CRC32 with a required name, whose compute method builds a string from an Object array.
 */
package com.jalrorel.sdk.android;

import java.util.zip.CRC32;

public class NamedChecksum extends CRC32 {
	private String name = null;
	
	public NamedChecksum(String name) {
		if (name == null) {
			throw new NullPointerException();
		}

		this.name = name;
	}
	
	public Object compute(Object data) {
		NamedChecksum temp = new NamedChecksum("");
		String result = null;
		try {
			result = temp.getName();
			result += Integer.parseInt("" + ((Object[]) data)[0]);
		} catch (Exception e1a) {
			// Runs when element 0 is not an integer: appends element 1, or, if that also fails,
			// appends the CRC of element 2's bytes cast to int.
			try {
				temp.update((byte[]) ((Object[]) data)[2]);
				result += Integer.parseInt("" + ((Object[]) data)[1]);
			} catch (Exception e1b) {
				result += ((int)temp.getValue());
			}
		}

		return result;
	}
	
	public String getName() {
		return name;
	}
}
