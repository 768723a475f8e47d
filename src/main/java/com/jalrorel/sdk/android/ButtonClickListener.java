package com.jalrorel.sdk.android;

import android.view.View;

final class ButtonClickListener implements android.view.View.OnClickListener {
	private BaseView item = null;

	/**
	 * The first parameter is ignored. Only item is kept.
	 */
	protected ButtonClickListener(BaseView owner,
			BaseView item) {
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		// Clicks do nothing until both inputState and touchHandler are set.
		if ((item.inputState != null)
				&& (item.touchHandler != null)) {
			item.touchHandler.onEvent(item.inputState, item);
		}
	}
}
