package com.jalrorel.sdk.android;

import java.io.IOException;

/** A button or choice of an SDK dialog, by its label. */
public class Item {
	public String label;
	public String name;

	public Item() {
	}

	public Item(String label, String name, Object icon, Object data) {
		this.label = label;
		this.name = name;
	}

	public Item readFrom(ResourceDataInputStream in) throws IOException {
		label = in.readNullableString();
		name = in.readNullableString();
		return this;
	}

	public void writeTo(EncodedDataOutput out) throws IOException {
		out.writeString(label);
		out.writeString(name);
	}
}
