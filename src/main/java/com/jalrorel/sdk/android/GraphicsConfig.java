/*
 * Holds process-wide graphics settings as public static fields that any class may read or
 * overwrite, with no validation or synchronisation. The two Bitmap.Config constants give a 16-bit
 * RGB_565 format without alpha and a 32-bit ARGB_8888 format with alpha.
 */
package com.jalrorel.sdk.android;

import android.graphics.Bitmap;

public final class GraphicsConfig
{
	public static boolean flagC = true;

	public static int level = 6;
	public static boolean flagB = true;

	public static String currentPath = null;
	public static String[] namesF = null;
	public static String[] namesG = null;
	public static int[]    indexList = null;
	public static int[][]  levelGrid = null;
	public static final String[] emptyNamesI = new String[0];
	public static final String[] emptyNamesJ = new String[0];

	public static final Bitmap.Config lowColorFormat = Bitmap.Config.RGB_565;
	public static boolean flagL = false;
	public static final Bitmap.Config highColorFormat = Bitmap.Config.ARGB_8888;
	public static boolean flagO = false;
	public static byte defaultByte = 11;

	public static byte[][] byteGrid = null;
	/** byteGrid holds the patterns, which are matched as regular expressions. */
	public static boolean patternsLoaded = false;
	/** The SDK's screens draw through GL. */
	public static boolean glEnabled = false;
}
