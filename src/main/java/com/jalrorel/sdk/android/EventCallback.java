/*
 * Callback that receives a game command together with a view.
 */
package com.jalrorel.sdk.android;

public interface EventCallback {
	void onEvent(GameCommand command, BaseView view);
}
