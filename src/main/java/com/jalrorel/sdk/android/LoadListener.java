/*
 * Callback that receives a loaded bitmap's name, width and height.
 */
package com.jalrorel.sdk.android;

public interface LoadListener {
    
    void onLoaded(String bitmapName, int width, int height);
    
}
