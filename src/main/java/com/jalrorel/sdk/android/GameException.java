package com.jalrorel.sdk.android;

/** A stored value that does not decode. */
public class GameException extends Exception {
}
