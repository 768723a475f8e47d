/*
 * Builds a fixed-height clickable box whose label is wrapped into the area right of half an icon
 * width, and turns touch events into calls on a Command. Press and release form a pair: the
 * command runs on release only if a press was seen first, and a cancelling event clears that
 * state.
 */
package com.jalrorel.sdk.android;

public final class BoxButton extends TextPanel {
    private Command listener;
    private boolean pressed;
    /**
     * Half the width of frame 2 of image 12, computed once at class load; shifting right by one
     * halves it, e.g. a 30-pixel frame gives 15.
     */
    private static final int halfIconWidth = ImageFrame.create(12, 2).getWidth() >> 1;
    /**
     * Every BoxButton is this tall, read once at class load from frame 0 of image 13.
     */
    public static final int iconHeight = ImageFrame.create(13, 0).getHeight();

    public BoxButton(int width, String label, Command cmd) {
        super(width, iconHeight, new WrappedText(
                label,
                FontFactory.getFont(ScreenFonts.getQuinaryLabel()),
                halfIconWidth, 0,
                width - halfIconWidth, iconHeight,
                96));
        pressed = false;
        setStyle(Theme.getInstance().getButtonStyle());
        listener = cmd;
    }

    @Override
    public final void onResize(int width, int height) {
    }

    @Override
    public final boolean handleEvent(TouchEvent event) {
        boolean handled = false;
        // Type 5 with this key code asks the command's isDone instead of executing it; any other
        // key code leaves the event unhandled and does not reach super.
        if (event.type == 5) {
            if (event.keyCode == 1048560 && listener != null) {
                handled = listener.isDone();
            }
        } else if (event.type == 1) {
            pressed = true;
        } else if (event.type == 2) {
            // Runs the command only when a type 1 event armed the button; pressed is cleared
            // either way, so a second release in a row does nothing.
            if (pressed && listener != null) {
                handled = listener.execute();
            }
            pressed = false;
        } else if (event.type == 13) {
            // Type 13 disarms the button and reports the event as handled without running the
            // command.
            pressed = false;
            handled = true;
        } else {
            handled = super.handleEvent(event);
        }
        return handled;
    }

    @Override
    public final String toString() {
        return "boxbutton";
    }
}
