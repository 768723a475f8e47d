package com.jalrorel.sdk.android;

/**
 * A buy button's item by the game mode.
 */
final class ModeItemOffer extends ItemOffer {
    ModeItemOffer(int[][] data) {
        super(data);
    }

    @Override
    protected int getKey() {
        // The key is read from the static mode on every call.
        return GameScreen.gameMode;
    }
}
