package com.jalrorel.sdk.android;

/**
 * Interface for string decoding.
 */
public interface StringDecoder {

    /**
     * Decodes the given string.
     *
     * @param string encoded
     * @return decoded
     * @throws GameException when decoding fails
     */
    String decodeChecked(String string) throws GameException;

    /**
     * Decodes the given string.
     *
     * @param string encoded
     * @return decoded
     */
    String decode(String string);
}
