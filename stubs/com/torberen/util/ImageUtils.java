package com.torberen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** Stand-in for the ad SDK's image helper, an outside library: an image file as a drawable, null if unreadable. */
public class ImageUtils {
	public static Drawable loadDrawable(Context context, String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}
}
