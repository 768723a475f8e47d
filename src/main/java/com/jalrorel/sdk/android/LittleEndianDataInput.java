/*
 * Implements DataInput over a wrapped stream and reads multi-byte numbers least significant byte
 * first. Each numeric read fills a shared scratch buffer with readFully and rebuilds the value by
 * shifting. Float and double reuse readInt and readLong and reinterpret the bits. Single bytes,
 * readLine, readUTF and skipBytes pass straight to the DataInputStream, so readUTF keeps that
 * class's big-endian length prefix.
 */
package com.jalrorel.sdk.android;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The standard DataInput imp uses big endian. This one reads
 * multi-byte values in little endian order.
 *
 */
public final class LittleEndianDataInput implements DataInput {

    protected final InputStream input;
    protected final DataInputStream dataStream;
    protected final byte[] scratch;

    public LittleEndianDataInput(InputStream input) {
        this.input = input;
        dataStream = new DataInputStream(input);
        // Eight bytes fits the widest value read, a long.
        scratch = new byte[8];
    }

    public final void close() throws IOException {
        dataStream.close();
    }

    @Override
    public final boolean readBoolean() throws IOException {
        return dataStream.readBoolean();
    }

    @Override
    public final byte readByte() throws IOException {
        return dataStream.readByte();
    }

    @Override
    public final char readChar() throws IOException {
        dataStream.readFully(scratch, 0, 2);
        // Bytes 0x41, 0x00 give (0x00 << 8) | 0x41, the char 'A'.
        return (char) ((scratch[1] & 0xFF) << 8 | (scratch[0] & 0xFF));
    }

    @Override
    public final double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    @Override
    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public final void readFully(byte[] bytes) throws IOException {
        dataStream.readFully(bytes, 0, bytes.length);
    }

    @Override
    public final void readFully(byte[] bytes, int start, int len)
            throws IOException {
    	dataStream.readFully(bytes, start, len);
    }

    @Override
    public final int readInt() throws IOException {
    	dataStream.readFully(scratch, 0, 4);
        // Only the top byte is left unmasked, so its sign carries into the result; masking the
        // others with 0xff stops their sign bits spreading. Bytes 01 00 00 00 give 1, and FF FF FF
        // FF give -1.
        return scratch[3] << 24 |
                (scratch[2] & 0xff) << 16  |
                (scratch[1] & 0xff) << 8 |
                (scratch[0] & 0xff);
    }

    @Override
    public final String readLine() throws IOException {
        return dataStream.readLine();
    }

    @Override
    public final long readLong() throws IOException {
        dataStream.readFully(scratch, 0, 8);
        // Each byte is widened to long before shifting, because an int shift only uses the low
        // five bits of its distance.
        return (long) scratch[7] << 56 |
               (long) (scratch[6] & 0xff) << 48 |
               (long) (scratch[5] & 0xff) << 40 |
               (long) (scratch[4] & 0xff) << 32 |
               (long) (scratch[3] & 0xff) << 24 |
               (long) (scratch[2] & 0xff) << 16 |
               (long) (scratch[1] & 0xff) << 8  |
               (long) (scratch[0] & 0xff);
    }

    @Override
    public final short readShort() throws IOException {
        dataStream.readFully(scratch, 0, 2);
        // The cast keeps the sign: bytes 00 80 build 0x8000, which becomes -32768.
        return (short) ((scratch[1] & 0xFF) << 8 | (scratch[0] & 0xFF));
    }

    @Override
    public final String readUTF() throws IOException {
        return dataStream.readUTF();
    }

    @Override
    public final int readUnsignedByte() throws IOException {
        return dataStream.readUnsignedByte();
    }

    @Override
    public final int readUnsignedShort() throws IOException {
        dataStream.readFully(scratch, 0, 2);
        // Same byte order as readShort but without the cast, so bytes 00 80 give 32768.
        return (scratch[1] & 0xFF) << 8  | (scratch[0] & 0xFF);
    }

    @Override
    public final int skipBytes(int len) throws IOException {
        return dataStream.skipBytes(len);
    }
}
