package com.jalrorel.sdk.android;

/** The server's text table. */
public class RemoteTextTable {
}
