package com.jalrorel.sdk.android;

import android.content.res.AssetManager;
import android.util.Log;

import com.jalrorel.game.MainActivity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppImporter {
  
  public static boolean initialized = false;
  private static String assetPath;

  public AppImporter() {
  }

  public static AppRenderer loadApp(int resId, String pckgName, String pckgPath) {
    AppRenderer app;
    // Results are cached by resId alone. A later call with the same id but another package path
    // returns the first result.
    if (ModelCache.cacheById.containsKey(resId)) {
      app = (AppRenderer) ModelCache.cacheById.get(resId);
    } else {
      app = new AppRenderer();
      AssetManager assets = MainActivity.getAssetManager();
      assetPath = pckgPath + pckgName;
      try {
        // Header layout: int version, four 2-byte chars, then width, height, depth, format and
        // flags as ints.
        DataInputStream in = new DataInputStream(new BufferedInputStream(assets.open(assetPath)));
        app.setVersion(in.readInt());
        // four-character tag, read and skipped
        StringBuilder sb = new StringBuilder(4);
        for (int j = 0; j < 4; j++) {
          sb.append(in.readChar());
        }
        app.setWidth(in.readInt());
        app.setHeight(in.readInt());
        app.setDepth(in.readInt());
        app.setFormat(in.readInt());
        app.setFlags(in.readInt());
        in.close();
      } catch (IOException ex) {
        Log.v("ddd", "class=AppImporter\nmethod=Load\nexception=IOException", ex);
        Logger.getLogger(MeshLoader.class.getName()).log(Level.SEVERE, null, ex);
      }
      // The renderer is cached even after a read failure, with whatever fields were set, so later
      // calls do not retry the file.
      ModelCache.cacheById.put(resId, app);
    }
    return app;
  }
}
