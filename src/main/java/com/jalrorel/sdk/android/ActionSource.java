package com.jalrorel.sdk.android;

/** What an action comes from. */
public interface ActionSource {
}
