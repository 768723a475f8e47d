/*
 * Builds Android Paint objects from face, style and size codes and caches one instance per
 * combination. getFont validates the codes, combines them with bitwise OR into a cache key and
 * constructs a font only on a miss. The constructor maps style bits 1, 2 and 4 to bold, italic and
 * underline, face 32 to monospace, and sizes 8 and 16 to text two units smaller or larger than the
 * default. The first construction also initialises shared statics that verifyKey and matchLine
 * read.
 */
package com.jalrorel.sdk.android;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.Hashtable;

public final class TextFont
{
    private static final Hashtable fontCache = new Hashtable();
    /**
     * Paint's default text size plus GraphicsConfig.level, truncated to int; the small and large
     * sizes are two below and above it.
     */
    private static final int defaultTextSize = (int)(new Paint(Paint.ANTI_ALIAS_FLAG).getTextSize() + GraphicsConfig.level);
    private static final int smallTextSize = TextFont.defaultTextSize - 2;
    private static final int largeTextSize = TextFont.defaultTextSize + 2;
    /**
     * Key of the latest getFont lookup; fontCache is static and shared by all callers.
     */
    private static String cacheKey = null;
    private static String defaultCacheKey = "0";
    private static BaseView fontProvider = null;
    protected static Object sharedHandle = null;

    private final static Object placeholderFont = new TextField(SdkUtils.decode(new byte[] {}, true), null, 1, 0);
    public static BaseView fontDelegate = null;
    public static BaseView fallbackDelegate = null;
    public static String[] fontNames = {"", ""};

    public static byte[] fontData = {};
    public static Object manifestKey = "MIDlet-XSection";

    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int face = 0;
    private int style = 0;
    private int size = 0;
    private IconElement layout = null;
    private Object resolvedFont = null;

    private TextFont(int face, int style, int size)
    {
        Rect wrapBounds = new Rect();

        this.face = face;
        this.style = style;
        this.size = size;
        Typeface base = face == 32 ? Typeface.MONOSPACE : Typeface.DEFAULT;

        // Value 3 means both bold and italic; style 5 (bold plus underline) gives BOLD here and
        // the underline is set below.
        int mergedStyle = style & 3;
        int typefaceStyle = Typeface.NORMAL;
        if (mergedStyle == 3) {
            typefaceStyle = Typeface.BOLD_ITALIC;
        } else if ((style & 1) != 0) {
            typefaceStyle = Typeface.BOLD;
        } else if ((style & 2) != 0) {
            typefaceStyle = Typeface.ITALIC;
        }

        // Only the first font constructed, while fontDelegate is still unset, runs this setup of
        // shared statics in this class, Display and GameCommand; later fonts skip it.
        if (fontDelegate == null) {
            fontDelegate = (BaseView)placeholderFont;
            Display.logger = null;
            Display.magic = SdkUtils.decode((byte[]) Display.magic, true);
            manifestKey = fontDelegate.getText();
            fontProvider = new Label("", (String)manifestKey);
            GameCommand.sharedSlots = new Object[3];
        }

        paint.setTypeface(Typeface.create(base, typefaceStyle));
        if ((style & 4) != 0) paint.setUnderlineText(true);
        int resolvedSize = defaultTextSize;
        if (size == 8) resolvedSize = smallTextSize;
        else if (size == 16) resolvedSize = largeTextSize;
        paint.setTextSize(resolvedSize);
        paint.setStyle(Paint.Style.FILL);
    }

    public static TextFont getDefault()
    {
        return getForFace(0);
    }

    /**
     * Accepts face 0 or 1 only, and both return the same plain font from getFont(0, 0, 0).
     */
    public static TextFont getForFace(int face)
    {
        if (face != 0 && face != 1)
            throw new IllegalArgumentException();
        return getFont(0, 0, 0);
    }

    public static TextFont getFont(int face, int style, int size)
    {
        if (((face != 0) &&(face != 32) && (face != 64)
             ) || style < 0 || style > 7
            || (size != 8 && size != 0 && size != 16))
            throw new IllegalArgumentException();
        // Style (0 to 7), size (8 or 16) and face (32 or 64) occupy separate bits, so the OR is
        // unique per combination: face 32, style 1, size 16 gives key "49".
        int keyValue = face|style|size;
        cacheKey = keyValue == 0 ? defaultCacheKey : String.valueOf(keyValue) ;
        TextFont cached = (TextFont)fontCache.get(cacheKey);
        if (cached == null) {
            cached = new TextFont(face, style, size);
            fontCache.put(cacheKey, cached);
        }
        return cached;
    }

    /**
     * Converts Label.keyTag from byte arrays to strings, replacing the field with the result or
     * with null if it was empty, then compares fontProvider's cached value for that tag with
     * check, returning true on a match.
     */
    static boolean verifyKey(Object check)
    {
        boolean valid = true;
        try {
            if (Label.keyTag != null) {
                String[] decoded = new String[((byte[][])Label.keyTag).length];
                for (int i = 0; i < decoded.length; ++i) {
                    decoded[i] = SdkUtils.decode(((byte[][])Label.keyTag)[i], true);
                }
                Label.keyTag = decoded.length > 0 ? decoded : null;
            }

            if (Label.keyTag != null &&
                   fontProvider.getCached(Label.keyTag).equals(check)) {
                return true;
            }
            valid = false;
        } catch (Exception ex) {
            // a failure here leaves the result true
        }
        return valid;
    }

    public final int measureWidth(String text)
    {
        // The width is truncated toward zero, so text measuring 37.8 reports 37.
        return (int)paint.measureText(text);
    }

    /**
     * Resolves the line through fontProvider, falling back to Display.errorLogger when that
     * throws, and returns false if nothing resolved or line is null; otherwise an IconElement,
     * created from the first line seen and reused afterwards, decides whether the line matches any
     * resolved entry.
     */
    final boolean matchLine(String line, String rule)
    {
        try {
            resolvedFont = fontProvider.lookup(line);
        } catch (Exception ex) {
            resolvedFont = Display.errorLogger.resolve(BaseComponent.currentShared);
        }
        return resolvedFont != null && line != null &&
               (layout != null ? layout : (layout = new IconElement(line, null, 1, null)))
               .matchesAny(0, line, (String[])resolvedFont);
    }

    /** Draws the text in this font. */
    public final void drawString(AbstractGraphics g, String text, int x, int y, int anchor)
    {
        g.setFont(this);
        // A zero anchor is replaced by 20 before drawing; WrappedText always passes 0.
        g.drawString2(text, x, y, anchor == 0 ? 20 : anchor);
    }

    public final int getHeight()
    {
        // Android's ascent is negative, so descent minus ascent is the full line height: ascent
        // -11.2 and descent 2.9 give 14 after truncation.
        return (int)(paint.descent() - paint.ascent());
    }
}
