/*
 * Loads four bitmap fonts from assets and uses them to measure and wrap text. loadAllFonts fills
 * each preallocated instance from a .def file under GameRenderer.fontDir, which holds glyph
 * position and width tables, a line height and a default width, and then reads the matching .map
 * text. A character's glyph index is found by locating it in that map text, and that index selects
 * the width used for measuring and wrapping. getFont hands out the shared instances, and measuring
 * or wrapping needs loadFont to have filled glyphWidths and mapText first.
 */
package com.jalrorel.sdk.android;

import android.content.res.AssetManager;

import com.jalrorel.game.MainActivity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapFont
{
	public static final float[] scales;
	public static final float[] offsets;
	private static final int[] tableShifts;
	private static final String[] mapNames;
	private static final String[] defNames;

/**
 * Shifts val right without sign extension by tableShifts[idx] and negates the result; with idx 0
 * the shift is 31, so a negative val gives -1 and a non-negative one gives 0.
 */
public static int negativeShift(int idx, int val)
{
	return -(val >>> tableShifts[idx]);
}

static
{
		defNames = (new String[] {
	"1.def", "2.def", "3.def", "4.def"
});
		mapNames = (new String[] {
	"1.map", "2.map", "3.map", "4.map"
});
		tableShifts = (new int[] {
	31, 1, 0
});
		offsets = (new float[] {
	0.0F, 0.0F
});
		scales = (new float[] {
	770F, 900F
});
		loadedCount = 0;
		currentIndex = 0;
		activeIndex = 0;
		// Instances exist from class load, so getFont returns a non-null object for indices 0 to 3
		// even before loadAllFonts runs; such an instance just has no glyph data yet.
		BitmapFont.fonts = new BitmapFont[4];
		for (int i = 0; i < 4; i++)
			BitmapFont.fonts[i] = new BitmapFont();

}

public static BitmapFont getFont(int idx)
{
	return fonts[idx];
}

	public byte lineHeight;
	private byte defaultWidth;
	public byte spacing;
	public short glyphX[];
	public short glyphY[];
	public short glyphWidths[];
	private String mapText;
	public static int loadedCount;
	public static int currentIndex;
	public static int activeIndex;
	private static BitmapFont fonts[];

public static String localize(String str)
{
	return StringTable.getString(str, str);
}

public static String replaceToken(String str, String str1)
{
	return replaceFirst(str, "%S", str1);
}

/**
 * Replaces only the first occurrence and matches it literally, not as a regex;
 * replaceFirst("a%Sb%S", "%S", "x") gives "axb%S", and a missing target returns str unchanged.
 */
public static String replaceFirst(String str, String str1, String str2)
{
	int index = str.indexOf(str1);
	return index != -1 ? str.substring(0, index) + str2 + str.substring(index + str1.length()) : str;
}

public static void loadAllFonts()
{
	for (int i = 0; i < 4; i++)
	{
		getFont(i).loadFont(defNames[i], mapNames[i], i);
	}
}

	public BitmapFont()
	{
	}

public static short[] readShortArray(DataInputStream dis, int count)
	throws IOException
{
	short[] values = new short[count];
	for (int i = 0; i < count; i++)
	{
		values[i] = dis.readShort();
	}
	return values;
}

private void loadMapText(String path)
{
	AssetManager assets = MainActivity.getAssetManager();
	// Set before the try, so any failure leaves an empty map and every later lookup finds no
	// glyph.
	mapText = "";
	try
	{
		InputStream in = assets.open(path);
		byte[] data = new byte[in.available()];
		in.read(data);
		in.close();

		mapText = new String(data, "UTF-8");
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
}

// the glyph index is the number of line breaks before the character in the map text
public int findLineOf(String str, int pos)
{
	int line = -1;
	// Returns -1 for a position past the end, a newline, or a character not in mapText; for
	// example, with mapText "A\nB\nC", 'C' sits at index 4 after two newlines and gets glyph 2.
	if (pos < str.length() && str.charAt(pos) != '\n')
	{
		int index = mapText.indexOf(str.codePointAt(pos));
		if (index != -1)
		{
			line = 0;
			for (int i = 0; i < index; i++)
			{
				if (mapText.charAt(i) == '\n')
				{
					line++;
				}
			}
		}
	}
	return line;
}

public int measureWidth(String str, int start, int end)
{
	// Sums advance plus spacing for each character, then removes the trailing spacing, so n
	// characters get n-1 gaps; advances 5, 6 and 7 with spacing 1 give 20, and an empty or
	// reversed range gives 0.
	int width = 0;
	if (start < end)
	{
		for (; start < end; start++)
		{
			width += glyphAdvance(findLineOf(str, start)) + spacing;
		}
		width -= spacing;
	}
	return width;
}

// returns the start offsets of the wrapped lines, followed by the end offset
public short[] wrapLines(String str, int start, int end, int maxWidth)
{
	short[] lines;
	// Null text or a zero maxWidth yields null rather than an array.
	if (str != null && maxWidth != 0)
	{
		int[] breaks = new int[100];
		int count = 0;
		int lastSpace = start;
		int lineStart = start;
		while (start < end)
		{
			// A newline always closes the current line; if that line already reaches maxWidth, an
			// extra start just past the last space is recorded too.
			if (str.charAt(start) == '\n')
			{
				if (measureWidth(str, lineStart, start) >= maxWidth)
				{
					breaks[count++] = lineStart;
					breaks[count++] = lastSpace + 1;
				}
				else
				{
					breaks[count++] = lineStart;
				}
				lineStart = start + 1;
				lastSpace = start + 1;
			}
			else if (str.charAt(start) == ' ')
			{
				// Once the text up to this space reaches maxWidth, the current line closes and the
				// next one begins after the previous space, which moves the word before this space
				// down a line.
				if (measureWidth(str, lineStart, start) >= maxWidth)
				{
					breaks[count++] = lineStart;
					lineStart = lastSpace + 1;
				}
				lastSpace = start;
			}
			start++;
		}
		// The text after the last break is closed the same way a newline-terminated line is.
		if (measureWidth(str, lineStart, start) >= maxWidth)
		{
			breaks[count++] = lineStart;
			breaks[count++] = lastSpace + 1;
		}
		else
		{
			breaks[count++] = lineStart;
		}
		// Holds count start offsets with end appended last; the offsets are narrowed to short, so
		// they must fit in that range.
		lines = new short[count + 1];
		for (byte i = 0; i < count; i++)
		{
			lines[i] = (short) breaks[i];
		}
		lines[count] = (short) end;
	}
	else
	{
		lines = null;
	}
	return lines;
}

public int glyphAdvance(int ch)
{
	// Indices at or past the table end, and the -1 from findLineOf, fall back to defaultWidth.
	return ch < glyphWidths.length && ch != -1 ? (int) glyphWidths[ch] : (int) defaultWidth;
}

public void loadFont(String fontFile, String mapFile, int index)
{
	try
	{
		AssetManager assets = MainActivity.getAssetManager();
		// Fields are read in file order: a short glyph count, then that many shorts each for X, Y
		// and width, then the line-height and default-width bytes; reading them out of order
		// misaligns every later field.
		DataInputStream dis = new DataInputStream(new BufferedInputStream(assets.open(GameRenderer.fontDir + fontFile)));

		// Read glyph rendering table
		int glyphCount = dis.readShort();
		glyphX = readShortArray(dis, glyphCount);
		glyphY = readShortArray(dis, glyphCount);
		glyphWidths = readShortArray(dis, glyphCount);

		// Read additional font characteristics
		lineHeight = dis.readByte();
		defaultWidth = dis.readByte();

		// Fonts 0 and 3 get spacing 1 only under the font/240/ directory and 0 elsewhere; fonts 1
		// and 2 always get 1.
		if (index == 0 || index == 3)
		{
			if ("font/240/".equals(GameRenderer.fontDir))
			{
				spacing = 1;
			}
			else
			{
				spacing = 0;
			}
		}
		else
		{
			spacing = 1;
		}

		dis.close();

		// The map loads only after the .def read succeeds; an exception there skips it and leaves
		// mapText as it was.
		loadMapText(GameRenderer.fontDir + mapFile);
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
}
}
