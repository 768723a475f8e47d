package com.jalrorel.sdk.android;

/**
 * Lookup table keyed on the game timer.
 */
final class JTypeTable extends LookupAction {
    JTypeTable(int[][] data) {
        super(data);
    }

    @Override
    protected int getKey() {
        return GameScreen.variant;
    }
}
