/*
 * Base for screens that get key and touch input from the shared AppResources.surfaceView. attach
 * makes the screen the view's event handler; handleKey and handleTouch then turn Android events
 * into the onKeyDown, onKeyUp, onTouchDown, onTouchMove and onTouchUp hooks that subclasses
 * override, with touch points measured from BaseSurfaceView.baseX and baseY. Focus changes become
 * onActivate, which resyncs width and height with the view and calls onResize, or onDeactivate,
 * which calls onSuspend.
 */
package com.jalrorel.sdk.android;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

public abstract class InputScreen extends BaseComponent {

    public static Object MIDLET_NAME_KEY = "MIDlet-Name";
    private int downX;
    private int downY;
    /**
     * Pairs of Android D-pad key code (19 to 23, up, down, left, right, center) and game key; read
     * only by mapKeyCode, since handleKey maps through BaseSurfaceView.mapKeyCode.
     */
    private final int[][] keyMap = new int[][]{
        { 19, 1 },
        { 20, 6 },
        { 21, 2 },
        { 22, 5 },
        { 23, 8 }
    };
    private int touchAction = 0;
    private boolean touchActive = false;
    private int moveX = 0;
    private int moveY = 0;
    private int keyCode = 0;
    private int keyAction = 0;
    private int mappedKey = 0;

    /** The size of the surface that shows this screen. */
    int viewWidth = 0;
    int viewHeight = 0;

    /** The surface has a new size. */
    void onSizeUpdated(int width, int height) {
        setSize(width, height);
    }

    /** The window gained or lost the focus. */
    void onWindowFocus(boolean focused) {
        if (focused) {
            onActivate();
        } else {
            onDeactivate();
        }
    }

    /**
     * Tells the view about a size update before reading its size, so the screen starts with the
     * size the view reports after that call.
     */
    protected InputScreen() {
        AppResources.surfaceView.onSizeUpdated(-1, -1);
        int[] size = AppResources.surfaceView.getViewSize();
        this.width = size[0];
        this.height = size[1];
    }

    protected void onKeyDown(int keyCode) {
    }

    protected abstract void render(AbstractGraphics g);

    /**
     * Volume keys (24 and 25) return false so that the system handles them. A repeated event
     * reports true without calling any hook. For the first press or release, the event counts as
     * handled only if BaseSurfaceView maps the code to a non-zero key. Every non-repeated event
     * sleeps 10 ms on the calling thread.
     */
    final boolean handleKey(KeyEvent event) {
        keyCode = event.getKeyCode();
        // volume keys are left to the system
        if (keyCode == 24 || keyCode == 25) {
            return false;
        }
        boolean handled = true;
        if (event.getRepeatCount() <= 0) {
            keyAction = event.getAction();
            handled = false;
            // Actions 0 and 1 are KeyEvent.ACTION_DOWN and ACTION_UP; any other action falls
            // through unhandled.
            if (keyAction == 0 || keyAction == 1) {
                mappedKey = BaseSurfaceView.mapKeyCode(keyCode);
                if (mappedKey != 0) {
                    handled = true;
                    if (keyAction == 0) {
                        onKeyDown(mappedKey);
                    } else {
                        onKeyUp(mappedKey);
                    }
                    SystemClock.sleep(10);
                }
            }
            if (!handled) {
                SystemClock.sleep(10);
            }
        }
        return handled;
    }

    /**
     * Actions 0, 1 and 2 are MotionEvent down, up and move, and return true; other actions return
     * false without a hook. Example: a down event at raw (110, 60) with base (10, 20) calls
     * onTouchDown(100, 40) and stores that point. A move fires onTouchMove only when the position
     * differs from the stored point, then replaces it, and an up event resets it to 0. Every event
     * sleeps 10 ms, and moves sleep 20.
     */
    boolean handleTouch(MotionEvent motionEvent) {
        touchAction = motionEvent.getAction();
        touchActive = false;
        switch (touchAction) {
            default:
                break;
            case 0:
                downX = (int) motionEvent.getX() - BaseSurfaceView.baseX;
                downY = (int) motionEvent.getY() - BaseSurfaceView.baseY;
                this.onTouchDown(downX, downY);
                touchActive = true;
                break;
            case 1:
                downX = 0;
                downY = 0;
                this.onTouchUp((int) motionEvent.getX() - BaseSurfaceView.baseX, (int) motionEvent.getY() - BaseSurfaceView.baseY);
                touchActive = true;
                break;
            case 2:
                moveX = (int) motionEvent.getX() - BaseSurfaceView.baseX;
                moveY = (int) motionEvent.getY() - BaseSurfaceView.baseY;
                if (Math.abs(moveX - downX) > 0 || Math.abs(moveY - downY) > 0) {
                    downX = moveX;
                    downY = moveY;
                    onTouchMove(downX, downY);
                }
                touchActive = true;
                SystemClock.sleep(10);
        }
        SystemClock.sleep(10);

        return touchActive;
    }

    protected void onKeyUp(int keyCode) {
    }

    protected void onTouchMove(int x, int y) {
    }

    /**
     * The first matching entry wins; an unmapped code returns 0. Example: 21 maps to 2.
     */
    public int mapKeyCode(int code) {
        int mapped = 0;
        for (int index = 0; index < keyMap.length; ++index) {
            if (keyMap[index][0] != code) {
                continue;
            }
            mapped = keyMap[index][1];
            break;
        }
        return mapped;
    }

    @Override
    protected void onActivate() {
        // setSize runs only when the view size changed since the last check, but onResize runs on
        // every activation.
        int[] size = AppResources.surfaceView.getViewSize();
        if (width != size[0] || height != size[1]) {
            width = size[0];
            height = size[1];
            setSize(width, height);
        }
        this.onResize();
    }

    protected void onTouchDown(int x, int y) {
    }

    @Override
    protected void onDeactivate() {
        this.onSuspend();
    }

    protected void onTouchUp(int x, int y) {
    }

    public final void attach() {
        // Does nothing while the shared surface view is null, so the screen gets no events until
        // it is attached again.
        if (AppResources.surfaceView != null) {
            AppResources.surfaceView.setEventHandler(this);
        }
    }

    protected void onResize() {
    }

    protected void onSuspend() {
    }
}
