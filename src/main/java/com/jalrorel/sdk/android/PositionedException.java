/*
 * Exception that records the line and column of an XML pull parser position, or -1 for each when
 * no parser is given. The message joins the text, the position description and the cause.
 */
package com.jalrorel.sdk.android;

import org.xmlpull.v1.XmlPullParser;

public class PositionedException extends Exception {
	protected int line = -1;
	protected int column = -1;
	protected Throwable cause;

	public PositionedException(String message, XmlPullParser position, Throwable exception) {
		// For example, message "bad" with no parser and no cause gives "bad " with a trailing
		// space.
		super((message == null?"":message + " ") + (position == null?"":"(position:" + position.getPositionDescription() + ") ") + (exception == null?"":"caused by: " + exception));
		if(position != null) {
			this.line = position.getLineNumber();
			this.column = position.getColumnNumber();
		}

		this.cause = exception;
	}

	public PositionedException(String message) {
		super(message);
	}

	@Override
	public void printStackTrace() {
		// When a cause exists, the message and the cause's trace are printed under a lock on
		// System.err, so other err output can't interleave.
		if(this.cause == null) {
			super.printStackTrace();
		} else {
			synchronized(System.err) {
				System.err.println(super.getMessage() + "; nested exception is:");
				this.cause.printStackTrace();
			}
		}

	}
}
