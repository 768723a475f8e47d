package com.jalrorel.sdk.android;

/**
 * Notified when a record in a RecordStore is added, changed or deleted.
 */
public interface RecordListener {
    void recordAdded(RecordStore recordStore, int i);

    void recordChanged(RecordStore recordStore, int i);

    void recordDeleted(RecordStore recordStore, int i);
}
