package com.jalrorel.sdk.android;

import android.widget.CompoundButton;

/** A checked or unchecked option changes its group. */
class CheckListener implements CompoundButton.OnCheckedChangeListener {
	private final ChoiceGroup group;

	CheckListener(ChoiceGroup group) {
		this.group = group;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		group.notifyChange();
	}
}
