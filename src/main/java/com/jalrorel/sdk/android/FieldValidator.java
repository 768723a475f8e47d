package com.jalrorel.sdk.android;

/** Checks a stored or typed field of a given kind; a required one must not be empty. */
public class FieldValidator extends Formatter {
	private final int kind;
	private final boolean required;

	public FieldValidator(int kind, boolean required) {
		this.kind = kind;
		this.required = required;
	}

	public static FieldValidator get(int kind, boolean required) {
		return new FieldValidator(kind, required);
	}

	/** The text without the spaces around it. */
	public String format(String text) {
		return text == null ? "" : text.trim();
	}

	/** Null when the text is valid, else what is wrong with it. */
	public String validate(String text) {
		return required && format(text).length() == 0 ? "field " + kind + " is empty" : null;
	}
}
