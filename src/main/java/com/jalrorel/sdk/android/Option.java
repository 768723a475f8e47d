package com.jalrorel.sdk.android;

/** A field of an SDK form: its label, value in and out, and what it accepts. */
public class Option {
	public String label;
	public String name;
	public String value;
	public int maxSize;
	public boolean password;
	public boolean editable = true;
	/** The characters it accepts; null, any. */
	public String allowedChars;
	public FieldValidator validator;
}
