/*
 * Clips a single child and scrolls it vertically: type 3 events move the child's offsetY, clamped
 * so it never scrolls past either end, and draw paints a scroll indicator over the content while
 * it is moving or being dragged.
 */
package com.jalrorel.sdk.android;

public final class ScrollPanel
           extends LayoutElement {
    /**
     * Always between -(contentHeight - height) and 0.
     */
    private int scrollOffset;
    private int lastOffset;
    private LayoutElement content;
    private int contentHeight;
    private boolean dragging;

    public ScrollPanel(final int width, final int height) {
        super(width, height);
    }

    /**
     * Only the first child is kept; contentHeight is read once here, so later growth of the child
     * is not seen.
     */
    @Override
    public final void addChild(LayoutElement target) {
        if (content == null) {
            super.addChild(target);
            content = target;
            contentHeight = target.getHeight();
        }
    }

    @Override
    public final void draw(AbstractGraphics graphics) {
        graphics.pushClip(0, 0, width, height);
        super.draw(graphics);
        if (contentHeight > height &&
                (lastOffset != scrollOffset || dragging)) {
            final int trackHeight = OwnerPainter.fromPercent(
                height, OwnerPainter.toPercent(contentHeight, height));
            final int thumbStart = (scrollOffset == 0) ? 0 : OwnerPainter.fromPercent(
                height, OwnerPainter.toPercent(contentHeight, Math.abs(
                    scrollOffset)));
            Sprites.tileVertical(graphics, 29, 0, width, thumbStart,
                                    trackHeight, 20);
            lastOffset = scrollOffset;
        }
        graphics.popClip();
    }

    @Override
    public final boolean handleEvent(final TouchEvent event) {
        boolean consumed = true;
        if (event.type == 3) {
            // With content 500 high in a 200 panel the offset stays within -300 to 0, and a deltaY
            // of 50 from offset 0 gives -50; these events are always consumed and never reach
            // super.
            int delta = -event.deltaY;
            if (contentHeight > height) {
                scrollOffset += delta;
                scrollOffset = Math.max(-(contentHeight - height), scrollOffset);
                scrollOffset = Math.min(0, scrollOffset);
                content.style.offsetY = scrollOffset;
            }
        } else {
            if (event.type == 1) {
                dragging = true;
            } else if (event.type == 2 || event.type == 11) {
                dragging = false;
            }
            consumed = super.handleEvent(event);
        }
        return consumed;
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public final String toString() {
        return "scroll";
    }
}
