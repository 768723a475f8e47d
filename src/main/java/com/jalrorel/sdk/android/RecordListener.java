package com.jalrorel.sdk.android;

/**
 * Notified when a record in a RecordStore2 is added, changed or deleted.
 */
public interface RecordListener {
    void onRecordAdded(RecordStore2 recordStore, int i);

    void onRecordChanged(RecordStore2 recordStore, int i);

    void onRecordDeleted(RecordStore2 recordStore, int i);
}
