/*
 * Builds a ScrollingTextMesh from one binary record in fixed order: an int layer index, float
 * width and height, an int text alignment, three position floats, four rotation floats, three
 * scale floats and a final int. The stream must be positioned at the start of a record, and every
 * field is consumed, so the next record can follow directly.
 */
package com.jalrorel.sdk.android;

import java.io.DataInputStream;
import java.io.IOException;

public class SpriteReader {
    public static ScrollingTextMesh readSprite(DataInputStream data, String resPack) throws IOException {
        ScrollingTextMesh sprite = new ScrollingTextMesh();
        sprite.setLayerIndex(data.readInt());
        // Sizes are stored for a screen height of 480 and scaled to the real one, e.g. 100 becomes
        // 200 when screenHeight is 960.
        sprite.setWidth(data.readFloat() / (480.0f / TouchState.screenHeight));
        sprite.setHeight(data.readFloat() / (480.0f / TouchState.screenHeight));
        sprite.setTextAlign(data.readInt());
        sprite.setPosition(data.readFloat(), data.readFloat(), data.readFloat());
        sprite.setRotation(data.readFloat(), data.readFloat(), data.readFloat(), data.readFloat());
        // the stored scale is skipped and reset to 1
        data.readFloat();
        data.readFloat();
        data.readFloat();
        sprite.setScale(1.0f, 1.0f, 1.0f);
        // Read only to keep the stream aligned with the next record; its value is not used.
        data.readInt();
        return sprite;
    }
}
