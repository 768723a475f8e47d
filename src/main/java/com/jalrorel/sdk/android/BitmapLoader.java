/*
 * Loads a bitmap from the app's assets through MainActivity's AssetManager and decodes it with
 * BitmapFactory. Both overloads build the asset path, open and decode the stream, and handle any
 * Throwable the same way. On failure, the result is a blank 16x16 ARGB_8888 bitmap. The exception
 * is names containing "t000_", which return null.
 */
package com.jalrorel.sdk.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.jalrorel.game.MainActivity;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BitmapLoader {
    
    public static Bitmap loadBitmap(String bitmapName) {
        Bitmap bitmap = null;
        // The name is resolved under the "images/" asset folder, so "hero.png" opens
        // "images/hero.png".
        String path = "images/" + bitmapName;
        try {
            InputStream inputStream = MainActivity.getAssetManager().open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Throwable ex) {
            // Names containing "t000_" fall back to null, and every other name gets a blank 16x16
            // placeholder. Callers must handle both outcomes.
            if (!bitmapName.contains("t000_")) {
                bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            }
            Log.v("MyLog", "class BitmapsLoader in method loadBitmap got IOException");
            Logger.getLogger(SceneInitializer.class.getName()).log(Level.SEVERE, null, ex);
        }
        return bitmap;
    }
    
    public static Bitmap loadBitmap(String pckgPath, String bitmapName) {
        Bitmap bitmap = null;
        // No separator is added, so pckgPath must end with "/": "ui/" plus "btn.png" gives
        // "ui/btn.png".
        String path = pckgPath + bitmapName;
        try {
            InputStream inputStream = MainActivity.getAssetManager().open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Throwable ex) {
            if (!bitmapName.contains("t000_")) {
                bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            }
            Log.v("MyLog", "class BitmapsLoader in method loadBitmap got IOException");
            Logger.getLogger(SceneInitializer.class.getName()).log(Level.SEVERE, null, ex);
        }
        return bitmap;
    }
    
}
