package com.jalrorel.sdk.android;

/**
 * Exception with an optional message. The no-argument form sets none.
 */
public class InvalidRecordIdException extends RecordStoreException {
    public InvalidRecordIdException() {
    }

    public InvalidRecordIdException(String message) {
        super(message);
    }
}
