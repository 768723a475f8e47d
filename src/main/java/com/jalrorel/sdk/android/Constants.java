/*
 * Final class with no members.
 */
package com.jalrorel.sdk.android;

public final class Constants {
}
