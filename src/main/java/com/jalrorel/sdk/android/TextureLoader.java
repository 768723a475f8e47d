package com.jalrorel.sdk.android;

import android.content.res.AssetManager;
import android.util.Log;

import com.jalrorel.game.MainActivity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TextureLoader {
  
  public static boolean initialized = false;
  private static String assetPath;

  public TextureLoader() {
  }

  public static Texture load(int resId, String name, String path) {
    Texture texture;
    // Results are cached by resId alone. A later call with the same id but another path
    // returns the first result.
    if (ModelCache.cacheById.containsKey(resId)) {
      texture = (Texture) ModelCache.cacheById.get(resId);
    } else {
      texture = new Texture();
      AssetManager assets = MainActivity.getAssetManager();
      assetPath = path + name;
      try {
        // Header layout: int version, four 2-byte chars, then width, height, depth, format and
        // flags as ints.
        DataInputStream in = new DataInputStream(new BufferedInputStream(assets.open(assetPath)));
        texture.setVersion(in.readInt());
        // four-character tag, read and skipped
        StringBuilder sb = new StringBuilder(4);
        for (int j = 0; j < 4; j++) {
          sb.append(in.readChar());
        }
        texture.setWidth(in.readInt());
        texture.setHeight(in.readInt());
        texture.setDepth(in.readInt());
        texture.setFormat(in.readInt());
        texture.setFlags(in.readInt());
        in.close();
      } catch (IOException ex) {
        Log.v("ddd", "class=TextureLoader\nmethod=Load\nexception=IOException", ex);
        Logger.getLogger(MeshLoader.class.getName()).log(Level.SEVERE, null, ex);
      }
      // The texture is cached even after a read failure, with whatever fields were set, so later
      // calls do not retry the file.
      ModelCache.cacheById.put(resId, texture);
    }
    return texture;
  }
}
