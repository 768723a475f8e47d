/*
 * Selects one option by position: each onSelect call compares a running call count with the
 * expected index, so only the option visited at that position ends up selected.
 */
package com.jalrorel.sdk.android;

final class CountingVisitor implements ViewListener {
    private int counter;
    private int expected;

    public CountingVisitor(OptionList optionList, final int expectedIndex) {
        counter = 0;
        expected = expectedIndex;
    }

    @Override
    public final void onSelect(OptionButton selectedItem) {
        selectedItem.setSelected(counter == expected);
        ++counter;
    }

    @Override
    public final void onActivate(TextInputField activeField) {
    }
}
