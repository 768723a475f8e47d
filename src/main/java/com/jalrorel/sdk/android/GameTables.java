/*
 * Holds constant arrays shared across the package; speedFactors is indexed by the start level when
 * rolling, so its length bounds the valid start levels.
 */
package com.jalrorel.sdk.android;

/**
 * Constant tables.
 */
public class GameTables {

    public static final int[] frameIds = new int[] { 101, 102, 103, 104, 105, 106, 107, 108, 109 };

    public static final float[] sizeFactorsA = new float[] { 1.2f, 1.0f, 0.7f };

    /**
     * Percentages divided by 100, giving 0.8, 1.0 and 1.5.
     */
    public static final float[] sizeFactorsB = new float[] { (80 / 100.0f), (100 / 100.0f), (150 / 100.0f) };

    /** Multipliers applied to the roll chance in {@link RollTable#rollSuccesses()}. */
    public static final float[] speedFactors = new float[] { 1.2f, 1.0f, 0.7f };

    public static final int[] itemPrices = new int[] { 25, 12, 7, 5, 12, 10, 5 };

    public static final int[] costValues = new int[] { 1000, 1500, 2000 };
}
