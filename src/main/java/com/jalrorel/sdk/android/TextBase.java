package com.jalrorel.sdk.android;

/**
 * Exception with an optional message, which is passed to SdkException2.
 */
public class TextBase extends SdkException2 {
    public TextBase() {
    }

    public TextBase(String message) {
        super(message);
    }
}
