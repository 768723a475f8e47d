/*
 * Feeds LittleEndianDataInput a fixed byte sequence and checks that each read takes the lowest
 * byte first and keeps the sign where the type has one.
 */
package com.jalrorel.sdk.android;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level paths are read as little-endian floats and ints. */
@RunWith(RobolectricTestRunner.class)
public class LittleEndianDataInputTest {

    /**
     * Takes ints so that values above 127, such as 0xFF, can be written without casts. Each value
     * is narrowed to a byte.
     */
    private static LittleEndianDataInput input(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        return new LittleEndianDataInput(new ByteArrayInputStream(data));
    }

    @Test
    public void readsLowByteFirstAndKeepsTheSign() throws IOException {
        // 01 02 03 04 reads as 0x04030201, and four 0xFF bytes read as -1. 00 00 80 3F is the IEEE
        // 754 pattern 0x3F800000, which is 1.0f. The final 0xFF pairs read as -1 signed and 65535
        // unsigned.
        LittleEndianDataInput in = input(1, 2, 3, 4, 0xFF, 0xFF, 0xFF, 0xFF, 0, 0, 0x80, 0x3F, 0xFF, 0xFF, 0xFF, 0xFF);
        assertEquals(0x04030201, in.readInt());
        assertEquals(-1, in.readInt());
        assertEquals(1.0f, in.readFloat(), 0f);
        assertEquals(-1, in.readShort());
        assertEquals(65535, in.readUnsignedShort());
    }
}
