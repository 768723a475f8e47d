/*
 * A ProductInfo record stored in binary form. readFrom reads the fields in exactly the order
 * writeTo writes them: an int, three strings, a long, then a string. Every string passes through
 * the AppResources text codec, so the two methods must change together.
 */
package com.jalrorel.sdk.android;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RecordEntry extends ProductInfo {
	public RecordEntry  (
		int product_id, String name, String desc,
		String thumb, long price, String data)
	{
		this.kind = product_id;
		this.title = name;
		this.description = desc;
		this.url = thumb;
		this.size = price;
		this.path = data;
	}

	public static final RecordEntry readFrom(DataInputStream stream) throws IOException {
		return new RecordEntry(
			stream.readInt(),
			AppResources.decodeText(stream.readUTF()),
			AppResources.decodeText(stream.readUTF()),
			AppResources.decodeText(stream.readUTF()),
			stream.readLong(),
			AppResources.decodeText(stream.readUTF()));
	}

	/**
	 * writeUTF throws if an encoded string exceeds 65535 bytes.
	 */
	public void writeTo(DataOutputStream stream) throws IOException {
		stream.writeInt(kind);
		stream.writeUTF(AppResources.encodeText(title));
		stream.writeUTF(AppResources.encodeText(description));
		stream.writeUTF(AppResources.encodeText(url));
		stream.writeLong(size);
		stream.writeUTF(AppResources.encodeText(path));
	}
}
