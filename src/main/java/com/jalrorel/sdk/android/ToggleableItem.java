/*
 * Menu entry base with a ready flag that subclasses set. Key -2 counts as back only while ready,
 * and the entry is always enabled.
 */
package com.jalrorel.sdk.android;

public abstract class ToggleableItem implements MenuEntry {
	private boolean ready = false;
	private String label = null;

	protected void setReady(boolean ready) {
		this.ready = ready;
	}

	@Override
	public boolean isReady() {
		return this.ready;
	}

	@Override
	public boolean isBackKey(int key) {
		return this.isReady() && key == -2;
	}

	@Override
	public String getLabel() {
		return this.label;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
