package com.torberen.ad;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.regex.Pattern;

/** Where the ads' images are kept: download/ads/<id>/ on external storage. */
class AdUtils {
	static String getFilePath(Context context, String name, int id) {
		return new File(Environment.getExternalStorageDirectory(), "download/ads/" + id + "/" + name).getAbsolutePath();
	}

	/** The parts of s between the separators; null for no text. */
	static String[] split(String s, String separator) {
		return s == null || s.length() == 0 ? null : s.split(Pattern.quote(separator));
	}
}
