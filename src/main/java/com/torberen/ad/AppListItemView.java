/*
 * Adds subtitle and summary texts after the installed mark as fields initialise, and the
 * constructor appends the rating bar after both, below them in the vertical page.
 */
package com.torberen.ad;

import android.content.Context;
import android.widget.RatingBar;
import android.widget.TextView;

/** A row of the ad list: icon, title, subtitle, summary and rating. */
public class AppListItemView extends AppIconView {
	final TextView subtitle = addText();
	final TextView summary = addText();
	final RatingBar rating = new RatingBar(getContext());

	public AppListItemView(Context context) {
		super(context);
		addView(rating);
	}

	public void setSubtitle(String text) {
		subtitle.setText(text);
	}

	public void setSummary(String text) {
		summary.setText(text);
	}

	public void setRating(float value) {
		rating.setRating(value);
	}
}
