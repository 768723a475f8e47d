/*
 * Creates a LicenseResult from a single string.
 */
package com.jalrorel.sdk.android;

public interface ObjectFactory {
    LicenseResult create(String str);
}
