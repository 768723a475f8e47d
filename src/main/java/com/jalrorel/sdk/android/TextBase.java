package com.jalrorel.sdk.android;

/**
 * Exception with an optional message, which is passed to RecordStoreException.
 */
public class TextBase extends RecordStoreException {
    public TextBase() {
    }

    public TextBase(String message) {
        super(message);
    }
}
