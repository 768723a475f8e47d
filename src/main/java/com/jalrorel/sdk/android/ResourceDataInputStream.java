/*
 * DataInputStream with helpers that read the rest of the stream, a byte line, a record object, and
 * a string that is decrypted and decoded, with one marker value read as null.
 */
package com.jalrorel.sdk.android;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class ResourceDataInputStream extends DataInputStream {
	public ResourceDataInputStream(InputStream stream) {
		super(stream);
	}

	/**
	 * Copies 1024-byte chunks until end of stream. It returns an empty array if nothing is left.
	 */
	public final byte[] readAllBytes() throws IOException {
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		int totalBytes;
		while((totalBytes = this.read(buffer)) != -1) {
			byteArrayOutputStream.write(buffer, 0, totalBytes);
		}

		return byteArrayOutputStream.toByteArray();
	}

	public final String readLineCr() throws IOException {
		StringBuffer line = new StringBuffer();

		try {
			byte value;
			do {
				value = this.readByte();
				if(value == 13 || value == 10) {
					// A CR is expected to be followed by LF, which is skipped
					if(value == 13) {
						this.readByte();
					}
					break;
				}

				// Each byte becomes one char through & 0xFF, with no multi-byte decoding.
				line.append((char)(value & 0xFF));
			} while(true);
		} catch (EOFException e) {
			;
		}

		return line.length() > 0?line.toString():null;
	}

	public final ObfuscatedInt readRecord() throws IOException {
		ObfuscatedInt record = new ObfuscatedInt(0);
		record.readFrom(this);
		return record;
	}

	/**
	 * The string read goes through SdkUtils.decrypt with GameSettings.key and then decode. Only
	 * after both steps is it compared with the marker.
	 */
	public final String readNullableString() throws IOException {
		String value = this.readUTF();
		value = SdkUtils.decrypt(value, GameSettings.key, false);
		value = SdkUtils.decode(value, false);
		return "_1dRe3seTv3_".equals(value)?null:value;
	}
}
