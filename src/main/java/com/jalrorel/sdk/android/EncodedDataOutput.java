/*
 * Extends DataOutputStream with two helpers: one lets an item write itself to this stream, the
 * other escapes a string, encrypts it with the game key and writes it as UTF, with null written as
 * empty.
 */
package com.jalrorel.sdk.android;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EncodedDataOutput extends DataOutputStream {
	public EncodedDataOutput(OutputStream out) {
		super(out);
	}

	public final void writeItem(ObfuscatedInt item) throws IOException {
		item.writeTo(this);
	}

	public final void writeString(String str) throws IOException {
		if (str == null)
			str = "";
		String encrypted = SdkUtils.encrypt(SdkUtils.escape(str, false), GameSettings.key);
		writeUTF(encrypted);
	}
}
