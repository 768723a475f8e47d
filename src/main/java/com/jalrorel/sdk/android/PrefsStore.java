/*
 * Wraps SharedPreferences so that writes collect in one editor, created on the first put and
 * written by commit, and strings pass through a StringDecoder both ways. Until commit runs,
 * getValue still sees the previously stored values.
 */
package com.jalrorel.sdk.android;

import android.content.SharedPreferences;

public class PrefsStore
{
	private final SharedPreferences prefs;
	private final StringDecoder cipher;
	private SharedPreferences.Editor editor;

	public PrefsStore(SharedPreferences prefs, StringDecoder cipher)
	{
		this.prefs = prefs;
		this.cipher = cipher;
		this.editor = null;
	}

	public void commit()
	{
		if (editor != null)
		{
			editor.commit();
			editor = null;
		}
	}

	public void putValue(String key, String value)
	{
		if (editor == null)
		{
			editor = prefs.edit();
		}
		String encoded = cipher.decode(value);
		editor.putString(key, encoded);
	}

	public String getValue(String key, String fallback)
	{
		String raw = prefs.getString(key, null);
		if (raw != null)
		{
			try
			{
				// A GameException is swallowed, so a stored value that decodeChecked rejects reads
				// back as fallback.
				return cipher.decodeChecked(raw);
			}
			catch (GameException e)
			{
			}
		}
		return fallback;
	}
}
