/*
 * Mutable record holding an index, three nullable strings, two optional images, an item array and
 * an enabled flag. readFrom and writeTo use the same field order: int index, title, subtitle,
 * hint, a presence flag plus each image, an item count plus the items, then enabled. That shared
 * order is the format, so any change to one method needs the same change in the other.
 */
package com.jalrorel.sdk.android;

import java.io.IOException;

/**
 * Serializable record with labels, two optional images and a list of items.
 */
public class RecordData {
    public int index = 0;
    public String title = null;
    public String subtitle = null;
    public String hint = null;
    public CachedImage leftImage = null;
    public CachedImage rightImage = null;
    public Item[] items = null;
    public boolean enabled = false;

    
    /**
     * Leaves every field at its default so the object can be filled with new
     * RecordData().readFrom(reader).
     */
    public RecordData() {
    }

    
    public RecordData(int index, String title, String subtitle, String hint, CachedImage leftImage, CachedImage rightImage, Item[] items, boolean enabled) {
        this.index = index;
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.items = items;
        this.enabled = enabled;
    }

    
    /**
     * Reads this record from the given reader.
     */
    public RecordData readFrom(ResourceDataInputStream reader) throws IOException {
        // Fields are read in exactly the order writeTo writes them. A mismatch shifts every later
        // read.
        this.index = reader.readInt();
        this.title = reader.readNullableString();
        this.subtitle = reader.readNullableString();
        this.hint = reader.readNullableString();

        // When a flag is false the image field keeps its current value, which is null on a fresh
        // object.
        boolean hasLeftImage = reader.readBoolean();
        if (hasLeftImage) {
            this.leftImage = CachedImage.readEntry(reader);
        }

        boolean hasRightImage = reader.readBoolean();
        if (hasRightImage) {
            this.rightImage = CachedImage.readEntry(reader);
        }

        // A count of zero or less leaves items untouched. As a result, an empty array written by
        // writeTo reads back as null, not as an empty array.
        int itemsCount = reader.readInt();
        if (itemsCount > 0) {
            this.items = new Item[itemsCount];
            for (int i = 0; i < itemsCount; i++) {
                this.items[i] = new Item().readFrom(reader);
            }
        }

        this.enabled = reader.readBoolean();

        // Returns this so construction and reading can be chained.
        return this;
    }

    
    /**
     * Writes this record to the given writer.
     */
    public void writeTo(EncodedDataOutput writer) throws IOException {
        writer.writeInt(this.index);
        writer.writeString(this.title);
        writer.writeString(this.subtitle);
        writer.writeString(this.hint);

        writer.writeBoolean(this.leftImage != null);
        if (this.leftImage != null) {
            this.leftImage.writeTo(writer);
        }

        writer.writeBoolean(this.rightImage != null);
        if (this.rightImage != null) {
            this.rightImage.writeTo(writer);
        }

        // A null array is written as count 0 with no entries; three items write 3 followed by each
        // item in order.
        writer.writeInt((this.items == null) ? 0 : this.items.length);
        if (this.items != null) {
            for (int i = 0; i < this.items.length; i++) {
                // Every element must be non-null, since writeTo is called on each one.
                this.items[i].writeTo(writer);
            }
        }

        writer.writeBoolean(this.enabled);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
