/*
 * Holds NONE, a static long that starts at -1.
 */
package com.jalrorel.sdk.android;

public class TransactionIds {
    public static long NONE = -1;
}
