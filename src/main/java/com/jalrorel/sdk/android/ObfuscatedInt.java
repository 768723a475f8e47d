package com.jalrorel.sdk.android;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** An int kept in memory in bit-reversed, XOR-masked form. */
public final class ObfuscatedInt {
    /** When true, toString() prints the encoded value instead of the decoded one. */
    private boolean raw = false;

    /** The encoded value. */
    private int encodedValue;

    /**
     * Set only by create(), which points it at ValueHolder.shared.
     */
    ValueHolder holder = null;

    /** Create a new ObfuscatedInt, equivalent to doing set(value). */
    public ObfuscatedInt(int value) {
        set(value);
    }

    /**
     * Fills every slot of the array with a new ObfuscatedInt holding value.
     * The array must have already been instantiated.
     */
    public static final void fillArray(ObfuscatedInt[] array, int value) {
        int i = 0;
        {
            for(; i < array.length; i++)
                array[i] = new ObfuscatedInt(value);
        }
    }

    /**
     * Creates an array of ObfuscatedInt objects equivalent to a new int array, but whose values are all equal.
     */
    public static final ObfuscatedInt[] createArray(int size, int initialValue) {
        ObfuscatedInt[] array = new ObfuscatedInt[size];
        fillArray(array, initialValue);
        return array;
    }

    /** Duplicates an ObfuscatedInt. */
    static final ObfuscatedInt copyOf(ObfuscatedInt o) {
        // The copy is made by create(), so it is raw and its toString() prints the encoded value.
        return create(o.get());
    }

    /**
     * Creates a "raw" ObfuscatedInt holding value, attached to the shared holder.
     */
    static final ObfuscatedInt create(int value) {
        ObfuscatedInt x = new ObfuscatedInt(value);
        x.raw = true;
        x.holder = ValueHolder.shared;
        return x;
    }

    public final int get() {
        // Undoes set(): XOR with the same mask, then reverse the 32 bits. Both steps are their own
        // inverse.
        int encoded = 0xf75af96e ^ this.encodedValue;

        int result = 0;
        {
            for(int i = 0; i < 32; i++)
                result |= ((encoded >>> (31 - i)) & 1) << i;
        }

        return result;
    }

    public final int set(int value) {
        int result = 0;
        {
            for(int i = 0; i < 32; i++)
                result |= ((value >>> (31 - i)) & 1) << i;
        }

        // Example: set(1) reverses 1 to 0x80000000, then XORs it with the mask.
        encodedValue = 0xf75af96e ^ result;
        return value;
    }

    public final void copyFrom(ObfuscatedInt source) {
        // Every instance uses the same mask, so copying the encoded value is the same as
        // set(source.get()).
        encodedValue = source.encodedValue;
    }

    public final void readFrom(DataInputStream in) throws IOException {
        // The stream carries the encoded form, so readFrom must only read data written by writeTo.
        encodedValue = in.readInt();
    }

    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(encodedValue);
    }

    public final int add(int amount) {
        // Overflow wraps around as in plain int arithmetic.
        return set(get() + amount);
    }

    public final int subtract(int amount) {
        return set(get() - amount);
    }

    @Override
    public final boolean equals(Object other) {
        try {
            return ((ObfuscatedInt) other).encodedValue == encodedValue;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Matches equals(), which also compares encodedValue.
        return encodedValue;
    }

    @Override
    public final String toString() {
        return "" + (raw ? encodedValue : get());
    }

}
