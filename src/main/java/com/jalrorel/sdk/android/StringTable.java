package com.jalrorel.sdk.android;

import com.jalrorel.game.MainActivity;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The texts shown for the T_ keys, from the asset strings.properties (strings_N.properties for the
 * Nth language of Languages), and the font names of the SDK's widgets, which differ by screen size.
 */
public abstract class StringTable {
	private static Properties strings = new Properties();

	/** Loads the table of the chosen language. */
	public static void load() {
		try {
			int language = Languages.getSelected();
			InputStream in = MainActivity.getAssetManager().open(language == 0 ? "strings.properties" : "strings_" + language + ".properties");
			strings.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (Exception e) {
			// Without the table every key shows as itself.
			e.printStackTrace();
		}
	}

	public static String getString(String key, String def) {
		return strings.getProperty(key, def);
	}

	public abstract String getPrimaryLabel();

	public abstract String getSecondaryLabel();

	public abstract String getTertiaryLabel();

	public abstract String getQuaternaryLabel();

	public abstract String getQuinaryLabel();

	public abstract String getSenaryLabel();
}
