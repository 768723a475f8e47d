package com.jalrorel.sdk.android;

/** Byte values of the SDK's tables. */
public class ByteConstants {
	public static final byte PACKED_BYTE = 0;
}
