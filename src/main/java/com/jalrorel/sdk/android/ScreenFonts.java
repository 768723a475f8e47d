/*
 * Keeps one StringTable of font names as shared static state, and each label getter forwards to
 * it. chooseTable picks the large table only when the longer screen side is at least 640 and the
 * shorter at least 480, in either orientation; e.g. 800x480 and 480x800 are large, while 800x400
 * is small. Fonts fetched before chooseTable runs come from the small table.
 */
package com.jalrorel.sdk.android;

/**
 * Holds the active font names (a StringTable). It starts with the small table until chooseTable swaps it.
 */
public final class ScreenFonts {
    private static StringTable strings = new SmallScreenFonts();

    public static String getPrimaryLabel() {
        return strings.getPrimaryLabel();
    }

    public static void chooseTable(int w, int h) {
        int min = Math.min(w, h);
        int max = Math.max(w, h);

        if (max >= 640 && min >= 480) {
            strings = new LargeScreenFonts();
        } else {
            strings = new SmallScreenFonts();
        }
    }

    public static String getSecondaryLabel() {
        return strings.getSecondaryLabel();
    }

    public static String getTertiaryLabel() {
        return strings.getTertiaryLabel();
    }

    public static String getQuaternaryLabel() {
        return strings.getQuaternaryLabel();
    }

    public static String getQuinaryLabel() {
        return strings.getQuinaryLabel();
    }

    public static String getSenaryLabel() {
        return strings.getSenaryLabel();
    }
}
