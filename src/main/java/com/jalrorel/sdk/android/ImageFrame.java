/*
 * Wraps one frame of a sprite image as a Tile, asking Sprites for its size on every call and
 * drawing it with optional anchoring, or with a wrapped frame index through drawRepeated.
 */
package com.jalrorel.sdk.android;

public final class ImageFrame extends Tile {
    private int imageId;
    private int frameIndex;

    private ImageFrame() {
    }

    public static ImageFrame create(int imgId, int frame) {
        try {
            ImageFrame frame2 = new ImageFrame();
            frame2.imageId = imgId;
            frame2.frameIndex = frame;
            return frame2;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final int getWidth() {
        return Sprites.frameWidth(imageId, frameIndex);
    }

    @Override
    public final void draw(AbstractGraphics canvas, int x, int y, int flags) {
        // Bit 1 centres on x and wins over bit 8, which right-aligns; e.g. width 20 at x 100
        // starts at 90 or 80. Bits 2 and 32 do the same vertically.
        if ((flags & 1) == 1) {
            x -= getWidth() / 2;
        } else if ((flags & 8) == 8) {
            x -= getWidth();
        }

        if ((flags & 2) == 2) {
            y -= getHeight() / 2;
        } else if ((flags & 32) == 32) {
            y -= getHeight();
        }

        Sprites.drawFrame(canvas, x, y, imageId, frameIndex);
    }

    @Override
    public final int getHeight() {
        return Sprites.frameHeight(imageId, frameIndex);
    }

    public final void drawRepeated(AbstractGraphics canvas, int x, int y, int idx) {
        // A single-frame image always draws frame 0; an index past the last frame is wrapped
        // modulo frameCount - 1, e.g. 5 frames and idx 6 gives 6 % 4 = 2.
        if (Sprites.frameCount(imageId) == 1) {
            idx = 0;
        } else if (Sprites.frameCount(imageId) - 1 < idx) {
            idx %= Sprites.frameCount(imageId) - 1;
        }
        Sprites.drawFrame(canvas, x, y, imageId, idx);
    }
}
