package com.jalrorel.sdk.android;

import android.graphics.Bitmap;

/** The J2ME image on an Android bitmap. While GL draws, images are textures. */
public class Image {
	public Bitmap bitmap;
	/** Drawn into since it was last uploaded. */
	public boolean modified = false;

	protected Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** A mutable image, transparent. */
	public static Image create(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, GraphicsConfig.highColorFormat);
		return GraphicsConfig.glEnabled ? new TextureImage(bitmap) : new Image(bitmap);
	}

	public AbstractGraphics getGraphics() {
		return new CanvasGraphics(this);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
