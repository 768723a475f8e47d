/*
 * Lays out an icon, a title and an "Installed" mark, which stays hidden until setInstalled(true).
 * Subclasses add their own texts through addText, and each one goes to the end of the layout.
 */
package com.torberen.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** An ad's icon and title, marked when its app is installed. */
public class AppIconView extends LinearLayout {
	final ImageView icon;
	final TextView title;
	final TextView installed;

	public AppIconView(Context context) {
		super(context);
		icon = new ImageView(context);
		addView(icon);
		title = addText();
		installed = addText();
		installed.setText("Installed");
		// GONE rather than INVISIBLE, so the hidden mark takes no space.
		installed.setVisibility(View.GONE);
	}

	TextView addText() {
		TextView text = new TextView(getContext());
		addView(text);
		return text;
	}

	/**
	 * Clears the icon and title but leaves the installed mark as it is, so a reused view also
	 * needs setInstalled.
	 */
	public void reset() {
		icon.setImageDrawable(null);
		title.setText("");
	}

	public void setIcon(Drawable drawable) {
		icon.setImageDrawable(drawable);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public void setInstalled(boolean value) {
		installed.setVisibility(value ? View.VISIBLE : View.GONE);
	}
}
