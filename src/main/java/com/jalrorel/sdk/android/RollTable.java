package com.jalrorel.sdk.android;

/**
 * Random rolls and weighted picks.
 */
public class RollTable {

    /** Number of dice rolls to make. */
    private static int rolls;

    /** Success threshold for each roll. */
    private static int chance;

    /** Cached total weight of all weight entries. */
    private static int totalWeight;

    /** Weights for the weighted pick. */
    private static int[] weights = new int[14];

    /**
     * Rolls dice and counts successes. Range of [0; {@link #rolls}].
     *
     * Each roll succeeds if a random percentage value is less than
     * ({@link #chance} * speed multiplier).
     *
     * @return number of successful rolls
     */
    public static int rollSuccesses() {
        int result = 0;
        // A rolls value of zero or less gives 0.
        for (int i = 0; i < rolls; i++) {
            // startLevel must be 0..2 to index speedFactors. Example: chance 50 with factor 0.7
            // gives a threshold of 35.
            if (MathUtil.randomInt(100) < chance * GameTables.speedFactors[GameMain.instance.startLevel]) {
                result++;
            }
        }
        return result;
    }

    /**
     * Sets the number of dice rolls.
     *
     * @param numRolls number of rolls
     */
    public static void setRolls(int numRolls) {
        rolls = numRolls;
    }

    /**
     * Sets the weights for the weighted pick. Computes total weight.
     *
     * @param w weight array, must be at least 14 elements
     */
    public static void setWeights(int[] w) {
        // Only the first 14 weights are used; a shorter array makes arraycopy throw.
        System.arraycopy(w, 0, weights, 0, 14);
        totalWeight = 0;
        for (int i = 0; i < 14; i++) {
            totalWeight += weights[i];
        }
    }

    /**
     * Selects a weighted random entry.
     *
     * @return index of the chosen weight plus 8, or 0 if none was chosen
     */
    public static int pickWeightedIndex() {
        int result = 0;
        // setWeights must have run so that totalWeight covers the current weights.
        int r = MathUtil.randomInt(totalWeight);
        int acc = 0;
        for (int i = 0; i < 14; i++) {
            acc += weights[i];
            // Example: weights {0,3,2,...}. r of 0..2 picks index 1 and returns 9; r of 3..4
            // returns 10.
            if (acc > r) {
                result = i + 8;
                break;
            }
        }
        return result;
    }

    /**
     * Sets the success threshold per roll.
     *
     * @param succChance success percentage threshold
     */
    public static void setChance(int succChance) {
        chance = succChance;
    }

}
