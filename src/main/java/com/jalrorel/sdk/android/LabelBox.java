/*
 * Lays out a box whose inner area is framed by border sprites, with an optional label placed on
 * one border edge. resize derives the inner width from the parent width, rebuilds the label child
 * through placeLabel and positions the box at half the parent's size. draw paints a cached
 * background tile, then the edges and corners, then calls super.draw. The border sizes come from
 * sprite frames and are added back in getX, getY, getWidth and getHeight.
 */
package com.jalrorel.sdk.android;

/**
 * LayoutElement with a sprite border around its content. width and height hold the inner area, while
 * getWidth, getHeight, getX and getY include the insets.
 */
public abstract class LabelBox extends LayoutElement {
    private Tile background;
    private int leftInset;
    private int topInset;
    private int bottomInset;
    private int contentX;
    private String label;
    protected int contentY;
    /**
     * Half the top border height, e.g. 7 for a 14-pixel border frame.
     */
    protected final int halfInset;

    public LabelBox(String txt) {
        background = null;
        leftInset = Sprites.frameWidth(9, 0);
        topInset = Sprites.frameHeight(8, 0);
        bottomInset = Sprites.frameHeight(11, 0);
        halfInset = topInset >> 1;
        label = txt;
    }

    protected final TextElement createLabel(String text) {
        TextFont font = FontFactory.getFont(ScreenFonts.getSecondaryLabel());
        // Wraps the text to the current inner width, so it depends on placeLabel having set width
        // first.
        TextElement result = new TextElement(font, width, text, 96);
        return result;
    }

    @Override
    public void onResize(int width, int height) {
    }

    @Override
    public final void draw(AbstractGraphics g) {
        // The background is painted once, at the size current on first draw, and the same tile is
        // reused on later draws even if width or height change.
        if (background == null) {
            background = OwnerPainter.createWidget(width, height, new OwnerPainter(this));
        }

        // Background first, so the border sprites and then whatever super.draw paints appear over
        // it.
        g.drawTile(background, 0, 0);
        // Border edges
        Sprites.tileHorizontal(g, 11, 0, 0, -bottomInset, width, 20);
        Sprites.tileHorizontal(g, 8, 0, 0, topInset + height, width, 36);
        Sprites.tileVertical(g, 9, 0, -leftInset, 0, height, 20);
        Sprites.tileVertical(g, 10, 0, leftInset + width, 0, height, 24);
        // Corners
        Sprites.drawFrameAnchored(g, 0, -bottomInset, 6, 0, 24);
        Sprites.drawFrame(g, width, -bottomInset, 7, 0);
        Sprites.drawFrameAnchored(g, 0, height, 4, 0, 24);
        Sprites.drawFrame(g, width, height, 5, 0);

        super.draw(g);
    }

    @Override
    public final void resize(int parentWidth, int parentHeight) {
        int availableWidth = placeLabel(parentWidth, parentHeight);
        if (availableWidth > 2) {
            contentX = height * 3;
            placeLabel(-1, parentHeight);
        }
        int halfW = parentWidth >> 1;
        int halfH = parentHeight >> 1;
        // Positions the box at half the parent's size, e.g. (160, 120) for a 320x240 parent,
        // passing anchor value 9.
        setPosition(halfW, halfH, 9);
    }

    @Override
    public boolean isSelectable() {
        return UiSettings.selectable;
    }

    @Override
    public void setSize(int parentWidth, int parentHeight) {
        // Delegates to resize so both entry points run the same layout.
        resize(parentWidth, parentHeight);
    }

    @Override
    public final int getWidth() {
        // Adds the left inset on both sides, e.g. inner 200 with a 6-pixel inset gives 212.
        return width + (leftInset << 1);
    }

    /**
     * Sets the inner width to newWidth minus five left insets, e.g. 320 - 5 * 6 = 290, or keeps
     * the previous contentX when newWidth is -1. Children are removed before the label is rebuilt,
     * so repeated calls do not stack labels; height is reset to 0 and the result is always 1.
     */
    public int placeLabel(int newWidth, int parentHeight) {
        TextFont font = FontFactory.getFont(ScreenFonts.getQuaternaryLabel());

        if (newWidth != -1) {
            contentX = newWidth - leftInset * 5;
        }

        contentY = parentHeight - (bottomInset + topInset * 5);
        width = contentX;
        removeAllChildren();

        if (label != null) {
            TextElement labelText = new TextElement(font, width, label, 10);
            // Centres the label across the inner width at y = -bottomInset / 2.
            labelText.setPosition(width >> 1, -(bottomInset >> 1), 9);
            addChild(labelText);
        }

        height = 0;
        return 1;
    }

    @Override
    public final int getX() {
        // Shifts the reported origin past the left border so callers get the inner area's
        // position.
        return super.getX() + leftInset;
    }

    @Override
    public final int getY() {
        return super.getY() + bottomInset;
    }

    @Override
    public final int getHeight() {
        return height + topInset + bottomInset;
    }

    @Override
    public String toString() {
        return "box";
    }
}
