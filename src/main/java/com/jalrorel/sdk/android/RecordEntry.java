package com.jalrorel.sdk.android;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RecordEntry extends ProductInfo {
	public RecordEntry  (
		int product_id, String name, String desc,
		String thumb, long price, String data)
	{
		this.productId = product_id;
		this.name = name;
		this.description = desc;
		this.thumbnail = thumb;
		this.price = price;
		this.data = data;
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

	public void writeTo(DataOutputStream stream) throws IOException {
		stream.writeInt(productId);
		stream.writeUTF(AppResources.encodeText(name));
		stream.writeUTF(AppResources.encodeText(description));
		stream.writeUTF(AppResources.encodeText(thumbnail));
		stream.writeLong(price);
		stream.writeUTF(AppResources.encodeText(data));
	}
}
