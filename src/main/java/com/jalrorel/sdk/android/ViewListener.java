package com.jalrorel.sdk.android;

/**
 * Callbacks for selecting a list item and activating a text field.
 */
public interface ViewListener
{

	public abstract void onSelect(OptionButton item);
	public abstract void onActivate(TextInputField textField);
}
