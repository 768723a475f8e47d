package com.jalrorel.sdk.android;

/**
 * A buy button's item by the game's variant.
 */
final class VariantItemOffer extends ItemOffer {
    VariantItemOffer(int[][] data) {
        super(data);
    }

    @Override
    protected int getKey() {
        return GameScreen.variant;
    }
}
