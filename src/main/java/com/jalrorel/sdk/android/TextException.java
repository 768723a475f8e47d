package com.jalrorel.sdk.android;

/**
 * Exception with an optional message. The no-argument form sets none.
 */
public class TextException extends SdkException2 {
    public TextException() {
    }

    public TextException(String message) {
        super(message);
    }
}
