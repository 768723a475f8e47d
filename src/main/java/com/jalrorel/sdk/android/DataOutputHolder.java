/*
 * Extends DataStream with one method that opens a DataOutputStream and may throw IOException.
 */
package com.jalrorel.sdk.android;

import java.io.DataOutputStream;
import java.io.IOException;

public abstract interface DataOutputHolder extends DataStream
{
	public abstract DataOutputStream openDataOutput() throws IOException;
}
