package com.jalrorel.sdk.android;

/** Does an action with its data. */
public interface ActionTarget {
	void perform(ActionData data);
}
