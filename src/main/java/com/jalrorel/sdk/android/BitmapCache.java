package com.jalrorel.sdk.android;

import android.graphics.Bitmap;

/**
 * Five shared bitmap slots with 1-based ids 1 to 5. An id of 0 or above 5 throws
 * ArrayIndexOutOfBoundsException.
 */
public class BitmapCache {

    private static Bitmap[] bitmaps;

    static {
        bitmaps = new Bitmap[5];
    }

    public static void clear() {
    }

    public static Bitmap getBitmap(int i) {
        return bitmaps[i - 1];
    }

    /**
     * The slot must hold a bitmap, otherwise this throws NullPointerException.
     */
    public static void recycleBitmap(int i) {
        bitmaps[i - 1].recycle();
        bitmaps[i - 1] = null;
    }

    public static void recycleAll() {
        for (int i = 0; i < 5; i++) {
            if (bitmaps[i] != null) {
                bitmaps[i].recycle();
            }
            bitmaps[i] = null;
        }
    }

    public static void setBitmap(Bitmap bitmap, int i) {
        bitmaps[i - 1] = bitmap;
    }

    public static void loadLevelBitmaps() {
        // Stage backgrounds are JPEGs numbered stageNumber + 1. Scene type 4 and the game menu
        // load t003_0.png instead.
        if (SceneManager.typeOfScene != 4 && (SceneManager.activeScene == null || !(SceneManager.activeScene instanceof GameMenuScene))) {
            bitmaps[5 - 3] = BitmapLoader.loadBitmap("t003_" + (SceneManager.stageNumber + 1) + ".jpg");
        } else {
            bitmaps[5 - 3] = BitmapLoader.loadBitmap("t003_0.png");
        }
        // Screens wider than 640 pixels get the HD variant in slot id 1.
        if(TouchState.screenWidth > 640){
        	bitmaps[5 - 5] = BitmapLoader.loadBitmap("t001_0_hd.png");
        }else{
        	 bitmaps[5 - 5] = BitmapLoader.loadBitmap("t001_0.png");
        }
        bitmaps[5 - 4] = BitmapLoader.loadBitmap("t002_0.png");
        bitmaps[5 - 2] = BitmapLoader.loadBitmap(GameRenderer.fontDir, "font.png");
        // Slot id 5 is a blank 512x128 ARGB bitmap at 4 bytes per pixel, which is 262144 bytes.
        bitmaps[5 - 1] = Bitmap.createBitmap(512, 128, Bitmap.Config.ARGB_8888);
    }

    public static void loadDefaultBitmaps() {
        bitmaps[5 - 3] = BitmapLoader.loadBitmap("t000_0.jpg");
        bitmaps[5 - 2] = BitmapLoader.loadBitmap(GameRenderer.fontDir, "font.png");
        bitmaps[5 - 4] = BitmapLoader.loadBitmap("t002_0.png");
        if(TouchState.screenWidth > 640){
        	bitmaps[5 - 5] = BitmapLoader.loadBitmap("t001_0_hd.png");
        }else{
        	 bitmaps[5 - 5] = BitmapLoader.loadBitmap("t001_0.png");
        }
        bitmaps[5 - 1] = Bitmap.createBitmap(512, 128, Bitmap.Config.ARGB_8888);
    }
}
