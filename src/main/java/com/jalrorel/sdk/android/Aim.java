package com.jalrorel.sdk.android;

/**
 * Touch state in world units (origin at the centre, y up, 480 units high), written by the
 * activity's touch handler and cleared by the screen that consumes each event.
 */
public class Aim {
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

	/** action: 0 down, 1 up, 2 move (as MotionEvent's); x, y in pixels. */
	public static void onTouch(int action, float x, float y) {
		float wx = (x - viewWidth / 2f) * 480f / viewHeight;
		float wy = (viewHeight / 2f - y) * 480f / viewHeight;
		if (action == 0) {
			pressPoint = new Point2D(wx, wy);
			pressed = true;
		} else if (action == 2) {
			dragPoint = new Point2D(wx, wy);
			dragged = true;
		} else if (action == 1) {
			touchEnd = new Point2D(wx, wy);
			tapPoint = touchEnd;
			released = true;
			tapped = true;
		}
	}

	public static void reset() {
		pressed = dragged = released = tapped = false;
	}
}
