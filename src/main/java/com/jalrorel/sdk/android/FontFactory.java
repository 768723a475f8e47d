package com.jalrorel.sdk.android;

/** The font of a name such as "sans-serif-bold 14": bold or not, small below 14, large from 18. */
public class FontFactory {
	public static TextFont getFont(String name) {
		int size = Integer.parseInt(name.substring(name.lastIndexOf(' ') + 1));
		return TextFont.getFont(0, name.indexOf("-bold") >= 0 ? 1 : 0, size < 14 ? 8 : size >= 18 ? 16 : 0);
	}
}
