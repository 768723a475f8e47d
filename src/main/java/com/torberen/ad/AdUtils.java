package com.torberen.ad;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the ads' images are kept: download/ads/<id>/ on external storage. */
class AdUtils {
	static String getFilePath(Context context, String name, int id) {
		return new File(Environment.getExternalStorageDirectory(), "download/ads/" + id + "/" + name).getAbsolutePath();
	}
}
