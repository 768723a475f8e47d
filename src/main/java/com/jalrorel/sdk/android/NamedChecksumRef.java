/*
 * Holds a name, an argument and a checksum object. evaluate passes an empty string, the name and
 * the argument to the checksum's compute and returns the result as a String.
 */
package com.jalrorel.sdk.android;

class NamedChecksumRef {
    private Object argument;
    String name = null;
    private Object checksum = null;

    NamedChecksumRef(TextField registry, Object checksum, Object argument, String str) {
        this.checksum = checksum;
        this.argument = argument;
        this.name = str;
    }

    public String evaluate() {
        return (String) ((NamedChecksum) this.checksum).compute(new Object[]{"", this.name, this.argument});
    }
}
