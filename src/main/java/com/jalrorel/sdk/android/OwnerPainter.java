/*
 * Holds small static helpers for percentages, rectangles, name lookup and empty strings, and also
 * serves as a Painter that fills an owning LabelBox's background. createWidget allocates a Tile,
 * hands a graphics context on its image to the callback and returns the painted tile.
 */
package com.jalrorel.sdk.android;

public class OwnerPainter implements Painter {
    private LabelBox owner;

    public OwnerPainter() {
    }

    OwnerPainter(LabelBox lb) {
        owner = lb;
    }

    public static int toPercent(int total, int part) {
        // Truncated integer percent that part is of total, e.g. 3 of 8 gives 37; total 0 returns 0
        // without dividing, and the mask clears the result's sign bit.
        return total == 0 ? 0 : ((int)(((float)part / (float)total) * 100.0f)) & 0x7FFFFFFF;
    }

    public static Tile createWidget(int width, int height, Painter callback) {
        Tile tile = Tile.create(width, height);
        AbstractGraphics g = new CanvasGraphics(tile.getImage());
        callback.onResult(g);
        return tile;
    }

    public static Item findByName(String name, Item[] items) {
        if (items == null) {
            return null;
        }
        for (int i = 0; i < items.length; i++) {
            // Returns the first item whose name equals the argument; a null array or no match
            // gives null.
            if (items[i].name.equals(name)) {
                return items[i];
            }
        }
        return null;
    }

    public static boolean containsPoint(int px, int py, int rx, int ry, int rw, int rh) {
        // Left and top edges are inclusive, right and bottom exclusive, e.g. px 10 with rx 0 and
        // rw 10 is outside.
        return px >= rx && py >= ry && px < rx + rw && py < ry + rh;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static int fromPercent(int value, int percent) {
        // Takes percent of value as value / (100 / percent), e.g. 50 percent of 30 gives 15;
        // percent 0 returns 0 without dividing.
        return percent == 0 ? 0 : ((int)((float)value / (100.0f / (float)percent))) & 0x7FFFFFFF;
    }

    @Override
    public final void onResult(AbstractGraphics g) {
        // Stretches frame 0 of image 0 over the owner's inner width and height.
        Sprites.drawStretched(g, 0, 0, 0, 0, owner.width, owner.height, 20);
    }
}
