package com.jalrorel.sdk.android;

/** An event of the skinned dialogs: 1 press, 2 release, 3 drag (deltaY), 5 key (keyCode), 11 drag end, 13 cancel. */
public class TouchEvent {
	public int type;
	public int x;
	public int y;
	public int deltaY;
	public int keyCode;

	public TouchEvent(int type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}
}
