package com.jalrorel.sdk.android;

import android.view.View;

final class ButtonClickListener implements android.view.View.OnClickListener {
	private BaseView offerWalTouchHandlerItem = null;

	/**
	 * The first parameter is ignored. Only item is kept.
	 */
	protected ButtonClickListener(BaseView paramOfferWallItem,
			BaseView item) {
		this.offerWalTouchHandlerItem = item;
	}

	@Override
	public final void onClick(View paramView) {
		// Clicks do nothing until both inputState and touchHandler are set.
		if ((offerWalTouchHandlerItem.inputState != null)
				&& (offerWalTouchHandlerItem.touchHandler != null)) {
			offerWalTouchHandlerItem.touchHandler.onEvent(offerWalTouchHandlerItem.inputState, offerWalTouchHandlerItem);
		}
	}
}
