package com.jalrorel.sdk.android;

/** Font names for large screens: a typeface and a pixel size. */
public class LargeScreenFonts extends StringTable {
	public String getPrimaryLabel() {
		return "sans-serif 18";
	}

	public String getSecondaryLabel() {
		return "sans-serif 20";
	}

	public String getTertiaryLabel() {
		return "sans-serif-bold 24";
	}

	public String getQuaternaryLabel() {
		return "sans-serif 18";
	}

	public String getQuinaryLabel() {
		return "sans-serif-bold 20";
	}

	public String getSenaryLabel() {
		return "sans-serif 16";
	}
}
