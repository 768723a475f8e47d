package com.jalrorel.sdk.android;

/**
 * Notified when a record in a RecordStore2 is added, changed or deleted.
 */
public interface RecordListener {
    void recordAdded(RecordStore2 recordStore, int i);

    void recordChanged(RecordStore2 recordStore, int i);

    void recordDeleted(RecordStore2 recordStore, int i);
}
