package com.jalrorel.sdk.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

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
		return createImage(Bitmap.createBitmap(width, height, GraphicsConfig.highColorFormat));
	}

	/** An image from the app's resources. */
	public static Image createImage(String resource) throws IOException {
		InputStream in = AppResources.openStream(resource);
		try {
			return createImage(BitmapFactory.decodeStream(in));
		} finally {
			in.close();
		}
	}

	/** An image decoded from PNG or JPEG bytes; null when they are neither. */
	public static Image createImage(byte[] data, int offset, int length) {
		return createImage(BitmapFactory.decodeByteArray(data, offset, length));
	}

	private static Image createImage(Bitmap bitmap) {
		return bitmap == null ? null : GraphicsConfig.glEnabled ? new TextureImage(bitmap) : new Image(bitmap);
	}

	/** An image of the ARGB pixels; without alpha they are opaque. */
	public static Image createImage(int[] argb, int width, int height, boolean alpha) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, GraphicsConfig.highColorFormat);
		for (int i = 0; i < argb.length && i < width * height; i++) {
			bitmap.setPixel(i % width, i / width, alpha ? argb[i] : argb[i] | 0xff000000);
		}
		return createImage(bitmap);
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
