package com.jalrorel.sdk.android;

/** The data of an action. */
public class ActionData {
}
