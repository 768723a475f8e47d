/*
 * Base drawing surface that holds a Paint, the current font, a running translation and a stack of
 * saved clip rectangles. The drawing and clip calls here only write a debug log entry, and the
 * clip getters return 0, so pushClip and popClip save and restore whatever those getters report.
 * Translation is kept as running totals in translateX and translateY, and drawText relies on
 * translate adding to them to move to an item and back. Colors are stored with full alpha in the
 * paint and read back as 24-bit RGB.
 */
package com.jalrorel.sdk.android;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

public class AbstractGraphics {
    /**
     * Static, so one Matrix is shared by all instances of this class and its subclasses.
     */
    protected static Matrix scratchMatrix = new Matrix();
    protected final Paint paint = new Paint();
    /**
     * Counts pushClip calls not yet matched by popClip, so it moves in step with the size of
     * clips.
     */
    private int clipDepth = 0;
    protected TextFont font = TextFont.getDefault();
    protected int translateX = 0;
    protected int translateY = 0;

    protected AbstractGraphics() {
    }

    /** Draws the tile with its top left corner at x, y. */
    public void drawTile(Tile tile, int x, int y) {
        tile.draw(this, x, y, 20);
    }

    /** Draws the item at its own position. */
    public void drawText(LayoutItem item) {
        // Moves the translation to the item, lets it draw in its own coordinates, then subtracts
        // the same amounts so the caller's translation is restored.
        translate(item.getX(), item.getY());
        item.draw(this);
        translate(-item.getX(), -item.getY());
    }

    private final java.util.Vector clips = new java.util.Vector();

    /** Narrows the clip to the rectangle until popClip. */
    public void pushClip(int x, int y, int width, int height) {
        // Saves the current clip as {x, y, width, height}, read through the getters, before
        // narrowing it, so that popClip can put it back.
        clips.addElement(new int[] {getClipX2(), getClipY2(), getClipWidth2(), getClipHeight2()});
        clipDepth++;
        clipRect(x, y, width, height);
    }

    public void popClip() {
        // Takes the most recently saved clip, so pushes and pops nest like a stack; popClip with
        // nothing saved makes Vector.remove throw ArrayIndexOutOfBoundsException.
        int[] clip = (int[]) clips.remove(clips.size() - 1);
        clipDepth--;
        setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    public int getClipX2() {
        Log.d("ABSTR_GRAPHX", "empty getClipX()");
        return 0;
    }

    public void drawChar2(char character, int x, int y, int anchor) {
        Log.d("ABSTR_GRAPHX", "empty drawChar(" + character + ", " + x + ", " + y + ", " + anchor + ")");
    }

    public void setColor(int rgb) {
        // Forces the alpha byte to 0xFF so the paint is opaque, e.g. rgb 0x123456 is stored as
        // 0xFF123456.
        this.paint.setColor(-16777216 | rgb);
    }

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
        // A null argument selects TextFont.getDefault() instead of being stored.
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

    public int getColor() {
        // Masks off the alpha byte that setColor added and returns only the RGB part, e.g.
        // 0xFF123456 reads back as 0x123456.
        return 16777215 & this.paint.getColor();
    }
}
