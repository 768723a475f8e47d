/*
 * A Stamped type that also reports a long timestamp.
 */
package com.jalrorel.sdk.android;

public interface Timestamped extends Stamped {
    long getTimestamp();
}
