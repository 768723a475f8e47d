/*
 * Builds an ad's page on a list row. The icon, title, installed mark, subtitle, summary and rating
 * come first, then the publisher, category, description and extras texts that the field
 * initialisers add. Last come the screenshot row and the Get button, which the constructor adds.
 * Setters fill each part, and hideDetails hides the row's subtitle, summary and rating.
 */
package com.torberen.ad;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;

/** An ad's page: a list row's icon and details, then screenshots, more about the app and the button that gets it. */
public class AdDetailView extends AppListItemView {
	final LinearLayout screenshots;
	final TextView publisher = addText();
	final TextView category = addText();
	final TextView description = addText();
	final TextView extras = addText();
	final Button button;

	public AdDetailView(Activity activity, int style) {
		super(activity);
		setOrientation(VERTICAL);
		screenshots = new LinearLayout(activity);
		addView(screenshots);
		button = new Button(activity);
		button.setText("Get");
		addView(button);
	}

	/**
	 * Replaces every old screenshot view with count empty ImageViews, so setImage needs an index
	 * below the latest count; zero leaves the row empty.
	 */
	public void setImageCount(int count) {
		screenshots.removeAllViews();
		for (int i = 0; i < count; i++) {
			screenshots.addView(new ImageView(getContext()));
		}
	}

	/** Shows a downloaded image: the icon for -1, else the screenshot of that index. */
	public void setImage(int index, Drawable drawable) {
		((ImageView) (index == -1 ? icon : screenshots.getChildAt(index))).setImageDrawable(drawable);
	}

	public void setPublisher(String text) {
		publisher.setText(text);
	}

	public void setCategory(String text) {
		category.setText(text);
	}

	public void setDescription(String text) {
		description.setText(text);
	}

	/**
	 * Each entry becomes one "key: value" line, so {size=2} gives "size: 2". The trim drops the
	 * last newline, and an empty map shows empty text.
	 */
	public void setExtras(Map values) {
		StringBuilder lines = new StringBuilder();
		for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			lines.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
		}
		extras.setText(lines.toString().trim());
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		button.setOnClickListener(listener);
	}

	/**
	 * Only the row's texts and rating are hidden; the icon, title and page texts stay.
	 */
	public void hideDetails() {
		subtitle.setVisibility(View.GONE);
		summary.setVisibility(View.GONE);
		rating.setVisibility(View.GONE);
	}
}
