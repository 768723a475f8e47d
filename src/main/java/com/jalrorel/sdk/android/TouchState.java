package com.jalrorel.sdk.android;

/**
 * Touch state in world units (origin at the centre, y up, 480 units high). The activity's touch
 * handler records the touches; each frame sees the ones that came since the last frame, once.
 */
public class TouchState {
	/** Screen size in pixels. */
	public static int screenWidth, screenHeight;
	/** Size of the GL view in pixels. */
	public static int viewWidth, viewHeight;

	/** A finger went down. */
	public static boolean pressed;
	public static Point2D pressPoint = new Point2D();
	/** The finger moved. */
	public static boolean dragged;
	public static Point2D dragPoint = new Point2D();
	/** The finger went up: a release, which is also a tap at the same point. */
	public static boolean released, tapped;
	public static Point2D touchEnd = new Point2D();
	public static Point2D tapPoint = new Point2D();
	private static boolean pressPending, dragPending, releasePending;

	/** action: 0 down, 1 up, 2 move (as MotionEvent's); x, y in pixels. */
	public static synchronized void onTouch(int action, float x, float y) {
		Point2D point = new Point2D((x - viewWidth / 2f) * 480f / viewHeight, (viewHeight / 2f - y) * 480f / viewHeight);
		if (action == 0) {
			pressPoint = point;
			pressPending = true;
		} else if (action == 2) {
			dragPoint = point;
			dragPending = true;
		} else if (action == 1) {
			touchEnd = tapPoint = point;
			releasePending = true;
		}
	}

	/** At the start of a frame: the touches since the last one become this frame's. */
	public static synchronized void nextFrame() {
		pressed = pressPending;
		dragged = dragPending;
		released = tapped = releasePending;
		pressPending = dragPending = releasePending = false;
	}

	public static void reset() {
		pressed = dragged = released = tapped = false;
	}
}
