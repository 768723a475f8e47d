/*
 * Builds a vertical stack of option buttons, one per string, each given a ConfirmAction carrying
 * its index, and sizes itself to the stack.
 */
package com.jalrorel.sdk.android;

public final class OptionList
           extends LayoutElement {
    public OptionList(String[] options) {
        super(0, 0);
        OptionButton[] entries = new OptionButton[options.length];
        int maxWidth = 0;
        for (int idx = 0; idx < options.length; ++idx) {
            entries[idx] = new OptionButton(options[idx], new ConfirmAction(this, idx, this), 28, (byte) 0);
            // Stack width becomes the widest button's width.
            maxWidth = Math.max(entries[idx].getWidth(), maxWidth);
        }
        // The first option starts selected; an empty array throws ArrayIndexOutOfBoundsException
        // here.
        entries[0].setSelected(true);
        StackLayout stack =
            new StackLayout(0, 0, maxWidth, 0, 1);
        for (int pos = 0; pos < entries.length; ++pos) {
            stack.addChild(entries[pos]);
        }
        addChild(stack);
        width = stack.getWidth();
        height = stack.getHeight();
    }

    @Override
    public final boolean isSelectable() {
        return style.selectable;
    }
}
