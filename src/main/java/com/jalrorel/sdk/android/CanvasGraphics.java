package com.jalrorel.sdk.android;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * Draws onto an Android Canvas. When built on an Image, every draw marks that image modified. The
 * no-argument constructor leaves canvas null, so drawing calls fail on it.
 */
public class CanvasGraphics extends AbstractGraphics
{

    protected Canvas canvas = null;
    private Image targetImage = null;
    private RectF tempRect = new RectF();
    private Rect tempRect2 = new Rect();
    private Rect clipBounds = new Rect();
    private Path tempPath = new Path();

    public CanvasGraphics()
    {
        super();
        targetImage = null;
        canvas = null;
    }

    public CanvasGraphics(Image target)
    {
        super();
        targetImage = target;
        canvas = new Canvas(targetImage.bitmap);
    }

    @Override
    public int getClipX2()
    {
        canvas.getClipBounds(clipBounds);
        return clipBounds.left;
    }

    @Override
    public void drawChar2(char character, int x, int y, int anchor)
    {
        // A single char goes through drawString2, so the same anchor rules apply.
        this.drawString2(new String(new char[]{character}), x, y, anchor);
    }

    @Override
    public void translate(int x, int y)
    {
        super.translate(x, y);
        canvas.translate(x, y);
    }

    @Override
    public void pushClip(int x, int y, int width, int height)
    {
        canvas.save();
        clipRect(x, y, width, height);
    }

    @Override
    public void popClip()
    {
        canvas.restore();
    }

    @Override
    public void clipRect(int x, int y, int width, int height)
    {
        // Negative sizes are clamped to zero, which gives an empty clip instead of an inverted
        // one.
        if (width < 0)
        {
            width = 0;
        }
        if (height < 0)
        {
            height = 0;
        }
        // This intersects with the current clip, whereas setClip replaces it.
        canvas.clipRect(x, y, x + width, y + height, Region.Op.INTERSECT);
    }

    @Override
    public void fillArc2(int x, int y, int width, int height, int start, int sweep)
    {
        tempRect.set(x, y, x + width, y + height);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawArc(tempRect, start, sweep, true, paint);
        if (targetImage != null)
        {
            targetImage.modified = true;
        }
    }

    // Anchor bits: 1 horizontal center, 8 right, 2 vertical center, 32 bottom.
    @Override
    public void drawImage(Image image, int x, int y, int anchor)
    {
        if (image == null)
        {
            throw new NullPointerException("Image is null");
        }

        // Horizontal center wins over right when both bits are set. width >> 1 rounds down, so a
        // 5-pixel image shifts by 2.
        if ((anchor & 1) == 1)
        {
            x -= image.getWidth() >> 1;
        }
        else if ((anchor & 8) == 8)
        {
            x -= image.getWidth();
        }

        if ((anchor & 2) == 2)
        {
            y -= image.getHeight() >> 1;
        }
        else if ((anchor & 0x20) == 32)
        {
            y -= image.getHeight();
        }
        canvas.drawBitmap(image.bitmap, x, y, paint);

        if (targetImage != null)
        {
            targetImage.modified = true;
        }

    }

    @Override
    public void drawRegion(Image image, int x_src, int y_src, int width,
            int height, int transform, int x_dst, int y_dst, int anchor)
    {
        if (image == null)
        {
            throw new NullPointerException("src is null");
        }
        if (width < 0)
        {
            width = 0;
        }
        if (height < 0)
        {
            height = 0;
        }

        // Anchor offsets use the region size before the transform is applied.
        if ((anchor & 1) == 1)
        {
            x_dst -= width >> 1;
        }
        else if ((anchor & 8) == 8)
        {
            x_dst -= width;
        }

        if ((anchor & 2) == 2)
        {
            y_dst -= height >> 1;
        }
        else if ((anchor & 0x20) == 32)
        {
            y_dst -= height;
        }

        // The mapped source rect gives the translation that puts the transformed region's top-left
        // at (x_dst, y_dst).
        applyTransform(scratchMatrix, transform);
        tempRect.set(x_src, y_src, x_src + width, y_src + height);
        scratchMatrix.mapRect(tempRect);
        scratchMatrix.postTranslate(x_dst - tempRect.left, y_dst - tempRect.top);
        // The clip is narrowed to the region only for this draw and then restored.
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        canvas.clipRect(x_dst, y_dst, x_dst + tempRect.width(), y_dst + tempRect.height(), Region.Op.INTERSECT);
        canvas.drawBitmap(image.bitmap, scratchMatrix, paint);
        canvas.restore();

        if (targetImage != null)
        {
            targetImage.modified = true;
        }
    }

    @Override
    public void drawString2(String string, int x, int y, int anchor)
    {
        android.graphics.Paint.Align align = Paint.Align.LEFT;
        if ((anchor & 1) == 1)
        {
            align = Paint.Align.CENTER;
        }
        else if ((anchor & 8) == 8)
        {
            align = Paint.Align.RIGHT;
        }

        // Bit 16 anchors the top, shifting the baseline down by the ascent, which Paint returns as
        // negative. Bit 32 shifts it up by the descent. With neither bit set, y is the baseline.
        if ((anchor & 0x10) == 16)
        {
            y -= font.paint.ascent();
        }
        else if ((anchor & 0x20) == 32)
        {
            y -= font.paint.descent();
        }

        // font.paint is shared, and its color and alignment are overwritten on every call.
        font.paint.setColor(paint.getColor());
        font.paint.setTextAlign(align);
        canvas.drawText(string, x, y, font.paint);

        if (targetImage != null)
        {
            targetImage.modified = true;
        }
    }

    @Override
    public int getClipY2()
    {
        canvas.getClipBounds(clipBounds);
        return clipBounds.top;
    }

    @Override
    public void setClip(int x, int y, int width, int height)
    {
        if (width < 0)
        {
            width = 0;
        }
        if (height < 0)
        {
            height = 0;
        }
        canvas.clipRect(x, y, x + width, y + height, Region.Op.REPLACE);
    }

    @Override
    public int getClipWidth2()
    {
        canvas.getClipBounds(clipBounds);
        return clipBounds.width();
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2)
    {
        // A zero-length line is drawn as a single point.
        if (x1 == x2 && y1 == y2)
        {
            canvas.drawPoint(x1, y1, paint);
        }
        else
        {
            canvas.drawLine(x1, y1, x2, y2, paint);
        }

        if (targetImage != null)
        {
            targetImage.modified = true;
        }
    }

    @Override
    public int getClipHeight2()
    {
        canvas.getClipBounds(clipBounds);
        return clipBounds.height();
    }

    @Override
    public void fillRect(int x, int y, int width, int height)
    {
        tempRect2.set(x, y, x + width, y + height);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(tempRect2, paint);

        if (targetImage != null)
        {
            targetImage.modified = true;
        }
    }


    /** The J2ME sprite transform: 2, 1, 4 and 7 mirror; 3 and 1 turn 180 degrees, 5 and 7 turn 90, 6 and 4 turn 270. */
    private static void applyTransform(Matrix matrix, int transform)
    {
        matrix.setScale(transform == 1 || transform == 2 || transform == 4 || transform == 7 ? -1 : 1, 1);
        matrix.postRotate(transform == 1 || transform == 3 ? 180 : transform == 5 || transform == 7 ? 90 : transform == 4 || transform == 6 ? 270 : 0);
    }
}
