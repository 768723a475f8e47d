package com.jalrorel.sdk.android;

/** Something that carries the time it was made. */
public interface Stamped {
}
