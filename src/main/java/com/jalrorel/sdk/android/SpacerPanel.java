/*
 * Takes up a fixed width and height in a layout while drawing nothing and never being selectable.
 */
package com.jalrorel.sdk.android;

public final class SpacerPanel
           extends LayoutElement {
    public SpacerPanel(int width, int height) {
        super(width, height);
    }

    @Override
    public final void draw(AbstractGraphics graphics) {
    }

    @Override
    public final boolean isSelectable() {
        return false;
    }
}
