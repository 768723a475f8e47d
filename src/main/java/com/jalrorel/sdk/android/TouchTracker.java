/*
 * Turns raw pointer events into per-frame touch state and a simple fling. onPointerEvent only
 * records the latest position and a pending state; update, once per frame, consumes it to set mode
 * (0 released, 1 pressed, 2 moving), the frame delta, a damped velocity and a decaying offset. All
 * state is static, so the whole program shares one tracker. recordTap separately compares each tap
 * with the previous one to flag double taps.
 */
package com.jalrorel.sdk.android;

public final class TouchTracker {
    public static int posX;
    public static int prevPosY;
    public static int anchorY;
    public static int anchorX;
    public static int offsetX;
    public static int prevPosX;
    public static int posY;
    public static int offsetY;

    private static long frameTime;
    private static int lastMode;
    private static int lastY;
    private static int lastX;
    private static long dragStartTime;
    private static boolean tapped;
    private static int inputY;
    private static boolean dampingEnabled = true;
    private static boolean moveSlopEnabled = true;
    private static boolean continuousInput = false;
    private static int tapSlop = 10;
    private static int doubleTapDistance = 40;
    private static int inputX = 0;
    // Pending input: 0 = released, 1 = pressed, 2 = moved; -1 / -2 once a release / press was consumed.
    private static int inputState = -1;
    /**
     * -1 until the first pointer event has been consumed.
     */
    private static int mode = -1;
    private static int deltaX = 0;
    private static int deltaY = 0;
    private static int velocityX = 0;
    private static int velocityY = 0;
    private static long lastEventTime = 0;
    private static int tapCount = -1;
    private static boolean dragging = false;

    public static final void update() {
        frameTime = System.currentTimeMillis();
        // While released, previous and current positions both take the input, so no motion builds
        // up; otherwise delta is previous minus new, e.g. moving from x 100 to 90 gives deltaX 10.
        if (mode != 0) {
            prevPosX = posX;
            prevPosY = posY;
            deltaX = prevPosX - inputX;
            deltaY = prevPosY - inputY;
            posX = inputX;
            posY = inputY;
        } else {
            prevPosX = posX = inputX;
            prevPosY = posY = inputY;
        }

        // Consumed states leave mode unchanged, but a released mode still updates lastMode, so the
        // release branch below runs only on the first released frame.
        if (inputState == -1 || inputState == -2) {
            if (mode == 0) {
                lastMode = mode;
            }
        } else {
            lastMode = mode;
            switch (inputState) {
                case 0:
                    mode = 0;
                    break;
                case 1:
                    velocityY = velocityX = 0;
                    mode = 1;
                    break;
                // A move is not marked consumed, so mode 2 keeps adding the frame delta to
                // velocity each frame until another event arrives.
                case 2:
                    mode = 2;
                    velocityX += deltaX;
                    velocityY += deltaY;
                    // Velocity keeps two thirds after each delta is added, e.g. from 0 with delta
                    // 9 it becomes 9 - 3 = 6, then 15 - 5 = 10.
                    velocityY -= velocityY / 3;
                    velocityX -= velocityX / 3;
                    break;
            }
            // A release becomes -1 and a press -2, so update acts on each only once; -2 also lets
            // onPointerEvent drop small moves that follow a press.
            if (inputState == 0) {
                inputState = -1;
            }
            if (inputState == 1) {
                inputState = -2;
            }
        }
        if (dampingEnabled) {
            if (offsetX != 0) {
                // The offset loses an eighth per frame and integer division ends it at small
                // values, e.g. 7 * 7 / 8 = 6 and 1 * 7 / 8 = 0.
                offsetX = offsetX * 7 / 8;
            }
            if (offsetY != 0) {
                offsetY = offsetY * 7 / 8;
            }
            if (mode == 1) {
                dragging = false;
                anchorX = posX;
                anchorY = posY;
                if (dragStartTime == -1) {
                    dragStartTime = frameTime;
                }
                // A held press clears any leftover offset once more than 70 ms have passed since
                // the last recorded tap.
                if (hasOffset() && frameTime - lastEventTime > 70) {
                    offsetX = offsetY = 0;
                }
            } else if (isFlinging()) {
                dragging = true;
                offsetX = offsetY = 0;
            } else if (mode == 0 && lastMode != 0) {
                // On the first released frame after a move, the velocity is added to the offset to
                // start a fling; offsets below 15 on both axes are dropped, e.g. velocity (10, 4)
                // gives no fling.
                if (dragging) {
                    offsetX += velocityX;
                    offsetY += velocityY;
                    if (Math.abs(offsetX) < 15 && Math.abs(offsetY) < 15) {
                        offsetY = offsetX = 0;
                    }
                } else {
                    offsetY = offsetX = 0;
                }
                dragStartTime = -1;
            }
        }
    }

    public static final void recordTap(int tX, int tY) {
        // A tap is a double tap when it comes within 300 ms of the previous one and less than 40
        // pixels from it on each axis.
        boolean isDoubleTap = System.currentTimeMillis() - lastEventTime < 300 && Math.abs(lastX - tX) < doubleTapDistance && Math.abs(lastY - tY) < doubleTapDistance;
        if (isDoubleTap) {
            lastEventTime = 0;
            tapCount = 0;
            tapped = true;
        } else {
            tapped = false;
            tapCount = -1;
        }
        lastEventTime = System.currentTimeMillis();
        lastX = tX;
        lastY = tY;
    }

    public static final void onPointerEvent(int x, int y, int state) {
        // With moveSlopEnabled, a move that stays within tapSlop of the last input on both axes is
        // dropped right after a press, e.g. a press at x 100 then a move to 105 is ignored, while
        // 110 is kept.
        switch (inputState) {
            case -2:
                if (!moveSlopEnabled || state != 2 || Math.abs(x - inputX) >= tapSlop || Math.abs(y - inputY) >= tapSlop) {
                    inputX = x;
                    inputY = y;
                    inputState = state;
                    break;
                }
                break;
            // Nothing is pending, so the event is taken as it is.
            case -1:
                inputX = x;
                inputY = y;
                inputState = state;
                break;
            case 1:
                if (moveSlopEnabled && state == 2 && Math.abs(x - inputX) < tapSlop && Math.abs(y - inputY) < tapSlop) {
                    break;
                }
                // falls through: a move past the slop is handled like a release update
            case 0:
                inputX = x;
                inputY = y;
                if (state != 2) {
                    inputState = state;
                } else {
                    inputState = 1;
                }
                break;
            // While a move is pending, a new press is still recorded as a move, and a release or
            // another move replaces it.
            case 2:
                inputX = x;
                inputY = y;
                if (state != 1) {
                    inputState = state;
                    break;
                } else {
                    inputState = 2;
                }
                break;
        }
    }

    public static final boolean isMoving() {
        return isFlinging() || hasOffset();
    }

    public static final boolean isTapped() {
        return tapped;
    }

    private static boolean hasOffset() {
        return offsetX != 0 || offsetY != 0;
    }

    private static boolean isFlinging() {
        return mode == 2;
    }
}
