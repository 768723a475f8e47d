package com.jalrorel.sdk.android;

/** The record store is not open. */
public class StoreClosedException extends RecordStoreException {
}
