package com.jalrorel.sdk.android;

/** The base of the SDK's asset readers. */
public abstract class AssetLoader {
}
