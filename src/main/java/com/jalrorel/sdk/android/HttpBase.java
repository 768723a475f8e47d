package com.jalrorel.sdk.android;

/** The base of the HTTP request interfaces. */
public interface HttpBase {
}
