package com.jalrorel.sdk.android;

/** Reports the SDK's errors. */
public class ErrorHandler {
}
