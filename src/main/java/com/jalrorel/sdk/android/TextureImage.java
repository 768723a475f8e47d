package com.jalrorel.sdk.android;

import android.graphics.Bitmap;

/** An image that GlGraphics draws as a texture; uploaded on first use. */
public class TextureImage extends Image {
	public TextureInfo info;
	public boolean needsUpload = true;
	public int textureWidth;
	public int textureHeight;
	public int width;
	public int height;

	TextureImage(Bitmap bitmap) {
		super(bitmap);
		this.info = new TextureInfo(0, bitmap);
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		GlGraphics.liveTextures.addElement(info);
	}
}
