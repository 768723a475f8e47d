/*
 * Shows a read-only text value under a caption, with a TextView as its content. The mode must be
 * 0, 1 or 2. The constructor sets the caption, builds a GameCommand into cache, turns interaction
 * off and sets the shown text.
 */
package com.jalrorel.sdk.android;

import android.widget.TextView;

public class Label extends BaseView {

	public static Object keyTag = Label.packedBytes;

	public static final byte[] packedBytes = {
			35, 17, -14, -31,	35, 17, -12, 68,	35, 25, -15, -1,
			ByteConstants.PACKED_BYTE, -19,
	};

	private TextView textView = new TextView(AppCtrl.context);
	private int mode = 0;
	private TextFont resources = TextFont.getDefault();

	public Label (String label, String text) {
		this(label, text, 0);
	}

	public Label (String label, String text, int mode) {
		// only modes 0, 1 and 2 are supported
		if (mode != 0 && mode != 1 && mode != 2) {
			throw new IllegalArgumentException();
		}
		this.mode = mode;

		setText(label);

		cache = new GameCommand (SdkUtils.decode(ProtectedView.keyBytes, true), 4, 0);

		setInteractive (false);
		setText2 (text);
		setContent(textView);
	}

	/**
	 * Off means not clickable and gives the view a LinkTouchListener; on removes the touch
	 * listener again.
	 */
	private final void setInteractive(boolean interactive) {
		textView.setClickable(interactive);
		if (interactive) {
			textView.setOnTouchListener(null);
		} else {
			textView.setOnTouchListener(new LinkTouchListener(this));
		}
	}

	/**
	 * Returns the text currently shown, which is the value last passed to setText2.
	 */
	public String getLink() {
		return textView.getText().toString();
	}

	public void setText2 (String text) {
		textView.setText(text); notifyChange();
	}
}
