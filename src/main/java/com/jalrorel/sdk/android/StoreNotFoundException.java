package com.jalrorel.sdk.android;

/** The record store is not there. */
public class StoreNotFoundException extends RecordStoreException {
}
