package com.jalrorel.sdk.android;

/** An event for a Listener2. */
public class ListenerEvent {
}
