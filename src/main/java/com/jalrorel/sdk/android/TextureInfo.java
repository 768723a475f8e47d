/*
 * Pairs an integer texture id with a Bitmap and an uploaded flag that starts false; toString
 * prints the id and the bitmap.
 */
package com.jalrorel.sdk.android;

import android.graphics.Bitmap;

public class TextureInfo
{
	public int textureId = 0;
	public boolean uploaded = false;
	public Bitmap bitmap = null;

	public TextureInfo(int textureId, Bitmap bitmap)
	{
		this.textureId = textureId;
		this.bitmap = bitmap;
	}

	public String toString()
	{
		return "{TextureInfo: " + textureId + " / " + bitmap + "}";
	}
}
