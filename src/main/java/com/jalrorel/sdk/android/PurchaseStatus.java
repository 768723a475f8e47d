/*
 * Purchase outcomes by ordinal; fromIndex turns any out-of-range index, negative or too large,
 * into CANCELED.
 */
package com.jalrorel.sdk.android;

public enum PurchaseStatus {

    PURCHASED,
    CANCELED,
    REFUNDED;

    public static PurchaseStatus fromIndex(int index) {
        PurchaseStatus[] values = PurchaseStatus.values();
        if (index >= 0 && index < values.length) {
            return values[index];
        }
        return CANCELED;
    }
}
