/*
 * Collects each visited text field's text in visiting order and notes whether every field
 * validated; the first failing field with a non-empty result supplies firstKey and lastValue.
 * Visiting more fields than the capacity throws ArrayIndexOutOfBoundsException.
 */
package com.jalrorel.sdk.android;

final class TextLineCollector implements ViewListener {

    String[] lines;
    private int count;
    boolean allComplete;
    String firstKey;
    String lastValue;

    TextLineCollector(InputDialog source, int capacity) {
        lines = new String[capacity];
        count = 0;
        allComplete = true;
        firstKey = null;
    }

    @Override
    public final void onSelect(OptionButton selectedItem) {
    }

    @Override
    public final void onActivate(TextInputField activeField) {
        if (!activeField.validateInput()) {
            if (OwnerPainter.isEmpty(firstKey) && !OwnerPainter.isEmpty(activeField.getResult())) {
                firstKey = activeField.getResult();
                lastValue = activeField.getLabel();
            }
            allComplete = false;
        }
        lines[count++] = activeField.getText();
    }
}
