/*
 * Opens files from the app's assets and, when asked, decodes them before returning them. Decoding
 * uses the static decoder set through setDecoder: it supplies a per-file key, turns each raw byte
 * plus one key byte into an output byte, and wraps the finished buffer as the returned stream.
 * setDecoder must therefore be called before any openAsset call with need_decode true.
 */
package com.jalrorel.sdk.android;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public abstract class AssetStreamDecoder extends AssetLoader {
    private static BaseView decoder = null;
    private boolean closed = false;
    private final Vector pendingItems = new Vector(10);
    private int readIndex = 0;
    private int writeIndex = 0;
    private boolean paused = false;
    private Constants currentFrame = null;
    private int offsetX = 0;
    private int offsetY = 0;
    private int width2 = 0;
    private int height2 = 0;
    private int depth = 0;
    private static byte[] key = {0, 0, 0, 0, 0, 0, 0, 0};

    static InputStream openAsset(String filepath, boolean need_decode) throws IOException {
        ByteArrayOutputStream decoded_buf;
        // Without decoding, this raw asset stream is returned as it is.
        InputStream result = AppCtrl.context.getAssets().open(filepath);
        if (need_decode) {
            try {
                key = decoder.secretFor(filepath);
            } catch (Exception e) {
            }
            // With no key for the file, the asset is closed and null is returned, so callers must
            // handle a null stream.
            if (key == null) {
                result.close();
                result = null;
            } else {
                // The whole asset is decoded into memory before anything is returned.
                ByteArrayOutputStream decoded_buf2 = new ByteArrayOutputStream(result.available());
                int key_counter = 0;
                // decode every byte with the key, cycling through its bytes
                while (true) {
                    int data = result.read();
                    if (data == -1) {
                        break;
                    }
                    decoded_buf2.write(decoder.decodeByte((byte) data, key[key_counter]));
                    // Key bytes are used in turn and wrap to the start after the last one, e.g.
                    // with an 8-byte key the ninth data byte uses key[0] again.
                    int key_counter2 = key_counter + 1;
                    if (key_counter2 < key.length) {
                        key_counter = key_counter2;
                    } else {
                        key_counter = 0;
                    }
                }
                result.close();
                for (int i = 3; i < 6; i++) {
                    key[i] = key[i + 1];
                }
                decoded_buf = decoded_buf2;
                // The decoded bytes are handed to the decoder to wrap, and that wrapper is what
                // callers read.
                result = decoder.wrapStream(new ByteArrayInputStream(decoded_buf.toByteArray()));
            }
        }
        return result;
    }

    public static Object getKey() {
        return key;
    }

    public static Object setDecoder(Object decoder2) {
        decoder = (BaseView) decoder2;
        return decoder;
    }

    public static Object getDecoder() {
        return decoder;
    }
}
