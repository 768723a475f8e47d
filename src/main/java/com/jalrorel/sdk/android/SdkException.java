package com.jalrorel.sdk.android;

/**
 * Checked exception used by the SDK.
 */
public class SdkException extends Exception {
    /**
     * With this constructor getMessage() returns null.
     */
    public SdkException()
    {
    }
    
    public SdkException(final String s)
    {
        super(s);
    }
}
