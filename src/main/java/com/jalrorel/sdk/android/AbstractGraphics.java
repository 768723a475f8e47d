package com.jalrorel.sdk.android;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

/**
 * In this base class the drawing and clip methods draw nothing and only log the call, and the clip
 * getters return 0. setColor, getColor, translate and setFont do keep state.
 */
public class AbstractGraphics {
    protected static Matrix scratchMatrix = new Matrix();
    protected final Paint paint = new Paint();
    private int clipDepth = 0;
    protected TextFont font = TextFont.getDefault();
    protected int translateX = 0;
    protected int translateY = 0;

    protected AbstractGraphics() {
    }

    public int getClipX2() {
        Log.d("ABSTR_GRAPHX", "empty getClipX()");
        return 0;
    }

    public void drawChar2(char character, int x, int y, int anchor) {
        Log.d("ABSTR_GRAPHX", "empty drawChar(" + character + ", " + x + ", " + y + ", " + anchor + ")");
    }

    /**
     * Forces full alpha. 0x123456 becomes 0xFF123456, and any alpha bits passed in rgb are
     * overwritten.
     */
    public void setColor(int rgb) {
        this.paint.setColor(-16777216 | rgb);
    }

    /**
     * Offsets add up across calls. translate(-x, -y) undoes a call.
     */
    public void translate(int x, int y) {
        this.translateX += x;
        this.translateY += y;
    }

    public void clipRect(int x, int y, int width, int height) {
        Log.d("ABSTR_GRAPHX", "empty clipRect");
    }

    public void fillArc2(int x, int y, int width, int height, int startAngle, int arcAngle) {
        Log.d("ABSTR_GRAPHX", "empty fillArc(" + x + ", " + y + ", " + width + ", " + height + ", " + startAngle + ", " + arcAngle + ")");
    }

    public void setFont(TextFont font) {
        TextFont textFont;
        // A null font falls back to the default font instead of being stored.
        if (font == null) {
            textFont = TextFont.getDefault();
        } else {
            textFont = font;
        }
        this.font = textFont;
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        Log.d("ABSTR_GRAPHX", "empty drawImage");
    }

    public void drawRegion(Image img, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) {
        Log.d("ABSTR_GRAPHX", "empty drawRegion");
    }

    public void drawString2(String string, int x, int y, int anchor) {
        Log.d("ABSTR_GRAPHX", "empty drawString(" + string + ", " + x + ", " + y + ", " + anchor + ")");
    }

    public int getClipY2() {
        Log.d("ABSTR_GRAPHX", "empty getClipY()");
        return 0;
    }

    public void setClip(int x, int y, int width, int height) {
        Log.d("ABSTR_GRAPHX", "empty setClip");
    }

    public int getClipWidth2() {
        Log.d("ABSTR_GRAPHX", "empty getClipWidth()");
        return 0;
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        Log.d("ABSTR_GRAPHX", "empty drawLine");
    }

    public int getClipHeight2() {
        Log.d("ABSTR_GRAPHX", "empty getClipHeight()");
        return 0;
    }

    public void fillRect(int x, int y, int width, int height) {
        Log.d("ABSTR_GRAPHX", "empty fillRect");
    }

    /**
     * Strips alpha and returns only the 24 RGB bits set by setColor.
     */
    public int getColor() {
        return 16777215 & this.paint.getColor();
    }
}
