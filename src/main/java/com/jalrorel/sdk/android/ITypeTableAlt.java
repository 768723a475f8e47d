package com.jalrorel.sdk.android;

/**
 * Second lookup table keyed on the game mode.
 */
final class ITypeTableAlt extends LookupAction {
    ITypeTableAlt(int[][] data) {
        super(data);
    }

    @Override
    protected int getKey() {
        // Same key as ITypeTable.
        return GameScreen.gameMode;
    }
}
