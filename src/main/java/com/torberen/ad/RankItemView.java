package com.torberen.ad;

import android.content.Context;

/** A row of the ranked ad list: a list row whose summary is the description, rated by its place. */
public class RankItemView extends AppListItemView {

	public RankItemView(Context context) {
		super(context);
	}

	public void setDescription(String text) {
		setSummary(text);
	}
}
