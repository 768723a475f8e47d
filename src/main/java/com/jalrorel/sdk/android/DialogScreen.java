package com.jalrorel.sdk.android;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The J2ME Screen on an Android dialog. Each change runs as a DialogTask on the UI thread, and the
 * caller waits until it is done.
 */
public abstract class DialogScreen extends BaseComponent {
	/** Values that the code checks read. */
	public static String[] params = null;
	/** The screen's items go here. */
	public ViewGroup container;
	/** Values that the checks keep. */
	public Object[] entries = new Object[3];
	/** The item-state listener. */
	public ResultListener listener;
	String title;
	int type;
	Object payload;
	Dialog dialog;
	Drawable icon;
	ScrollView scrollView;
	LinearLayout rootLayout;
	LinearLayout buttonRow;
	LinearLayout contentLayout;
	private volatile byte state = 0;

	protected DialogScreen() {
		run(1, new Boolean[] {Boolean.TRUE, Boolean.FALSE});
	}

	/** Runs one operation of DialogTask and waits for it. */
	final synchronized void run(int type, Object payload) {
		this.type = type;
		this.payload = payload;
		this.state = 1;
		AppCtrl.context.runOnUiThread(new DialogTask(this, this));
		while (state != 0) {
			SystemClock.sleep(10);
		}
	}

	static void setState(DialogScreen screen, byte state) {
		screen.state = state;
	}

	void onDialogCreated() {
		container = contentLayout;
	}

	/** The operations of a subclass, by type. */
	void dispatch(int type, Object payload) {
	}

	public void setCaption(String title) {
		this.title = title;
		run(4, title);
	}

	public void setEventSink(GameCommand command) {
		super.setEventSink(command);
		run(5, command);
	}

	public void onEvent(GameCommand command) {
		run(6, command);
	}

	protected void onActivate() {
		run(2, null);
	}

	protected void onDeactivate() {
		run(3, null);
	}

	void report(Exception e) {
		handleError(e);
	}

	Object resolve(Object shared) {
		return getSharedValue(shared);
	}

	Object unwrap(Object value) {
		return value;
	}

	Object wrap(Object value) {
		return value;
	}
}
