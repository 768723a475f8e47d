/*
 * Wraps a CachedImage as a Tile, requesting a load on creation and drawing through the loaded
 * image once it is present. Until then, sizes come from the CachedImage itself and draw paints a
 * shared placeholder, checking for the image again on each call.
 */
package com.jalrorel.sdk.android;

public final class SourceWidget extends Tile {
    /**
     * One placeholder shared by every instance.
     */
    private static PlaceholderTile renderer = new PlaceholderTile();
    private CachedImage source;

    private SourceWidget(CachedImage src) {
        this.source = src;
    }

    public static SourceWidget fromSource(CachedImage src) {
        // A null source gives no widget and requests no load.
        if (src == null) {
            return null;
        }
        SourceWidget widget = new SourceWidget(src);
        widget.source.requestLoad();
        widget.delegate = widget.source.getImage();
        return widget;
    }

    @Override
    public final int getWidth() {
        int width = 0;
        if (delegate != null) {
            width = delegate.getWidth();
        } else {
            width = source.getWidth();
        }
        return width;
    }

    @Override
    public final void draw(AbstractGraphics canvas, int x, int y, int flags) {
        // The frame on which the image first appears still shows the placeholder; the next draw
        // goes through super.draw.
        if (delegate == null) {
            delegate = source.getImage();
            renderer.draw(canvas, x, y, flags);
            return;
        }
        super.draw(canvas, x, y, flags);
    }

    @Override
    public final int getHeight() {
        int height = 0;
        if (delegate != null) {
            height = delegate.getHeight();
        } else {
            height = source.getHeight();
        }
        return height;
    }
}
