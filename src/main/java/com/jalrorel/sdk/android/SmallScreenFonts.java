package com.jalrorel.sdk.android;

/** Font names for small screens: a typeface and a pixel size. */
public class SmallScreenFonts extends StringTable {
	public String getPrimaryLabel() {
		return "sans-serif 12";
	}

	public String getSecondaryLabel() {
		return "sans-serif 14";
	}

	public String getTertiaryLabel() {
		return "sans-serif-bold 16";
	}

	public String getQuaternaryLabel() {
		return "sans-serif 12";
	}

	public String getQuinaryLabel() {
		return "sans-serif-bold 14";
	}

	public String getSenaryLabel() {
		return "sans-serif 10";
	}
}
