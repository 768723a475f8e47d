package com.jalrorel.sdk.android;

/**
 * Lookup table keyed on the game mode.
 */
final class ITypeTable extends LookupAction {
    ITypeTable(int[][] data) {
        super(data);
    }

    @Override
    protected int getKey() {
        // The key is read from the static mode on every call.
        return GameScreen.gameMode;
    }
}
