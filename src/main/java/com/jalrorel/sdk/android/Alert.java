package com.jalrorel.sdk.android;

import android.widget.TextView;

/** The J2ME Alert: a title, a text and its command buttons. */
public class Alert extends DialogScreen {
	/** How long it shows, in ms; -2 until a command is chosen. */
	int timeout = -2;

	public Alert(String title, String text, Image image, Object type) {
		setCaption(title);
		TextView view = new TextView(AppCtrl.context);
		view.setText(text);
		container.addView(view);
	}

	public void setIndex(int timeout) {
		this.timeout = timeout;
	}

	public void addChoice(GameCommand command) {
		setEventSink(command);
	}
}
