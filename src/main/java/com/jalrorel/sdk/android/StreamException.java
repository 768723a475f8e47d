package com.jalrorel.sdk.android;

import java.io.IOException;

/**
 * This class is thrown upon erroneous access to streams.
 *
 */
public class StreamException extends IOException {

}
