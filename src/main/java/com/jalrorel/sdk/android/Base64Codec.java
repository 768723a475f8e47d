/*
 * Converts between bytes and standard Base64 text using a 64-character alphabet and a 128-entry
 * reverse table, both built once in the static initializer. Encoding turns each three input bytes
 * into four characters and pads a short final group with '='. Decoding strips trailing '=', maps
 * each character back to its 6-bit value and rejects anything outside the table. Encoded output
 * has no line breaks.
 */
package com.jalrorel.sdk.android;

/** Minimal Base64 encoder/decoder. */
public final class Base64Codec {
    private Base64Codec() {
    }

    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * Index is the 6-bit value: 0–25 are 'A'–'Z', 26–51 are 'a'–'z', 52–61 are the digits, 62 is
     * '+' and 63 is '/'.
     */
    private static char[] alphabet = new char[64];
    /**
     * Reverse of alphabet, indexed by ASCII code; every code outside the alphabet, '=' included,
     * maps to -1 so decode can reject it.
     */
    private static byte[] decodeTable;

    static {
        char code = 'A';
        int index = 0;
        for (; code <= 'Z'; code++) {
            alphabet[index++] = code;
        }
        for (code = 'a'; code <= 'z'; code++) {
            alphabet[index++] = code;
        }
        for (code = '0'; code <= '9'; code++) {
            alphabet[index++] = code;
        }
        alphabet[index++] = '+';
        alphabet[index] = '/';
        decodeTable = new byte[128];
        for (index = 0; index < decodeTable.length; index++) {
            decodeTable[index] = -1;
        }
        for (index = 0; index < 64; index++) {
            decodeTable[alphabet[index]] = (byte) index;
        }
    }

    public static byte[] decode(String input) {
        return decode(input.toCharArray());
    }

    public static byte[] decode(char[] input) {
        return decode(input, 0, input.length);
    }

    public static byte[] decode(char[] input, int offset, int length) {
        // The multiple-of-4 check runs on the padded length, before any '=' is stripped.
        if (length % 4 != 0) {
            throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
        }
        while (length > 0 && input[offset + length - 1] == '=') {
            length--;
        }
        // Each character carries 6 bits, so the stripped length times 3/4 gives the byte count;
        // e.g. "QQ==" strips to 2 characters and yields 1 byte.
        int outLength = (length * 3) / 4;
        byte[] out = new byte[outLength];
        int outIndex = 0;
        int pos = offset;
        int end = offset + length;

        while (pos < end) {
            char c0 = input[pos];
            char c1 = input[pos + 1];
            // Missing third or fourth characters of a short final group default to 'A', value 0,
            // so they add no bits to the bytes that are kept.
            char c2 = 'A';
            char c3 = 'A';

            if (pos + 2 < end) {
                c2 = input[pos + 2];
            }
            if (pos + 3 < end) {
                c3 = input[pos + 3];
            }
            // Checked before indexing because decodeTable has only 128 entries.
            if (c0 > '\u007F' || c1 > '\u007F' || c2 > '\u007F' || c3 > '\u007F') {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            int set1 = decodeTable[c0];
            int set2 = decodeTable[c1];
            int set3 = decodeTable[c2];
            int set4 = decodeTable[c3];

            if (set1 < 0 || set2 < 0 || set3 < 0 || set4 < 0) {
                throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
            }

            byte b0 = (byte) ((set1 << 2) | (set2 >>> 4));
            byte b1 = (byte) (((set2 & 15) << 4) | (set3 >>> 2));
            byte b2 = (byte) (((set3 & 3) << 6) | set4);

            pos += 4;
            out[outIndex++] = b0;
            // These bounds checks drop b1 and b2 once outLength is reached, so a padded final
            // group yields only 1 or 2 bytes.
            if (outIndex < out.length) {
                out[outIndex++] = b1;
            }
            if (outIndex < out.length) {
                out[outIndex++] = b2;
            }
        }
        return out;
    }

    /** Encodes without line breaks. */
    public static char[] encode(byte[] input) {
        return encode(input, 0, input.length);
    }

    public static char[] encode(byte[] input, int offset, int length) {
        // d counts the characters that carry data; e.g. length 1 gives d = 2, so positions 2 and 3
        // of the only group become '='. outIndex runs across all groups, so the comparisons
        // against d only take effect in the last group.
        int d = (length * 4 + 2) / 3;
        char[] out = new char[((length + 2) / 3) * 4];
        int pos = offset;
        int end = offset + length;
        int outIndex = 0;

        while (pos < end) {
            int b0 = input[pos++] & 255;
            // Absent bytes count as zero so the shifts below still produce the leading characters
            // of a short final group.
            int b1 = 0;
            int b2 = 0;

            if (pos < end) {
                b1 = input[pos++] & 255;
            }
            if (pos < end) {
                b2 = input[pos++] & 255;
            }

            int b0x = b0 >>> 2;
            int b1x = ((b0 & 3) << 4) | (b1 >>> 4);
            int b2x = ((b1 & 15) << 2) | (b2 >>> 6);
            int b3x = b2 & 63;

            out[outIndex++] = alphabet[b0x];
            out[outIndex++] = alphabet[b1x];
            out[outIndex] = outIndex < d ? alphabet[b2x] : '=';
            ++outIndex;
            out[outIndex] = outIndex < d ? alphabet[b3x] : '=';
            ++outIndex;
        }
        return out;
    }
}
