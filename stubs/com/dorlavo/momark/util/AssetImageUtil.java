/* Stand-in for the momark download SDK's image helper: decodes a bitmap from the app's assets. */
package com.dorlavo.momark.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetImageUtil {
	public static Bitmap loadBitmap(Context context, String assetName) {
		try (InputStream in = context.getAssets().open(assetName)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}
}
