package com.jalrorel.sdk.android;

import android.graphics.Bitmap;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture read from a texture descriptor. Its id (the descriptor's version) is the
 * BitmapCache slot that holds its image.
 */
public class Texture {
    private int textureId;
    private int width, height, depth, format, flags;
    private final int[] glName = new int[1];

    public void setVersion(int version) {
        textureId = version;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getTextureId() {
        return textureId;
    }

    public void bind(GL10 gl) {
        gl.glBindTexture(GL10.GL_TEXTURE_2D, glName[0]);
    }

    /** Uploads the slot's bitmap into this texture; an empty slot keeps the old image. */
    private void upload(GL10 gl) {
        Bitmap bitmap = BitmapCache.getBitmap(textureId);
        if (bitmap == null) {
            return;
        }
        if (glName[0] == 0) {
            gl.glGenTextures(1, glName, 0);
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, glName[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount()).order(ByteOrder.nativeOrder());
        bitmap.copy(Bitmap.Config.ARGB_8888, false).copyPixelsToBuffer(pixels);
        pixels.position(0);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), 0,
                GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        // The active texture changed: the next material binds its own again.
        GlRenderState.activeTextures[0] = -1;
    }

    /** Uploads every texture that the loaded materials name. */
    public static void init(GL10 gl) throws IOException {
        for (Iterator it = ModelCache.cacheById.values().iterator(); it.hasNext();) {
            ((Texture) it.next()).upload(gl);
        }
    }

    /** After a context loss every texture name is gone: new names and the same uploads again. */
    public static void reloadTextures(GL10 gl) throws IOException {
        for (Iterator it = ModelCache.cacheById.values().iterator(); it.hasNext();) {
            ((Texture) it.next()).glName[0] = 0;
        }
        init(gl);
    }

    public static void loadTexture(GL10 gl, Integer slot) {
        for (Iterator it = ModelCache.cacheById.values().iterator(); it.hasNext();) {
            Texture texture = (Texture) it.next();
            if (texture.textureId == slot.intValue()) {
                texture.upload(gl);
            }
        }
    }
}
