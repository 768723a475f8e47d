package com.jalrorel.sdk.android;

/** Checks a field of an input box as its option says: the characters it accepts, then its validator. */
public class OptionValidator {
	private final Option option;

	public OptionValidator(InputDialog dialog, Option[] options, int index) {
		this.option = options[index];
	}

	/** Null when the text is valid, else what is wrong with it. */
	public String validate(String text) {
		if (option.allowedChars != null) {
			for (int i = 0; i < text.length(); i++) {
				if (option.allowedChars.indexOf(text.charAt(i)) < 0) {
					return Languages.getString(Languages.KEY_INPUT_ERROR);
				}
			}
		}
		return option.validator == null ? null : option.validator.validate(text);
	}
}
