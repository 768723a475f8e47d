/*
 * Declares one perform callback with no arguments or result.
 */
package com.jalrorel.sdk.android;

public interface DataStream {
    public void perform();
}
