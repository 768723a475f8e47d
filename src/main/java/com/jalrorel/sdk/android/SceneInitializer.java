/*
 * Rebuilds the game scene by clearing caches, pools and floating texts, and releasing the current
 * screen. It then reloads bitmaps and creates a new renderer with its camera at (0, 0, 130). Next
 * it ticks the active scene, sets and updates the layer buffer priorities, initializes textures
 * and recycles the bitmap cache.
 */
package com.jalrorel.sdk.android;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Utility class that clears the caches and sets up the scene and
 * rendering buffers.
 */
public class SceneInitializer {
    
    public SceneInitializer() {
    }
    
    /**
     * Loads level bitmaps and calls ResourceBank.loadAll, which resetGame skips.
     */
    public static void initGame(GL10 gl) {
        ModelCache.clearAll();
        TouchableRegistry.clear();
        BitmapCache.clear();
        TextRenderer.clearAll(gl);
        ParticlePool.clear();
        FloatingTexts.stopAll();
        // The current screen is released before the reference is cleared; the null check skips
        // this when no screen is active.
        if (ScreenManager.current != null) {
            ScreenManager.current.release();
            ScreenManager.current = null;
        }
        BitmapCache.loadLevelBitmaps();
        // A fresh renderer replaces the previous one on each call, and its camera must be set
        // before getCamera is used.
        ModelCache.sceneRenderer = new TransformedSceneNode();
        ModelCache.sceneRenderer.setCamera(new TransformNode());
        ModelCache.sceneRenderer.getCamera().setPosition(0.0F, 0.0F, 130.0F);
        ModelCache.sceneRenderer.setVisible2(true);
        ResourceBank.loadAll();
        // SceneManager.activeScene must be non-null here, or this call throws
        // NullPointerException.
        SceneManager.activeScene.tick();
        // Priorities are set for all six buffers before any update: background -2, sprites 0,
        // tiles 5, and aim dots, effects and UI all 30.
        ModelCache.backgroundBuffers.setPriority(-2);
        ModelCache.spriteBuffers.setPriority(0);
        ModelCache.tileBuffers.setPriority(5);
        ModelCache.aimDots.setPriority(30);
        ModelCache.effectBuffers.setPriority(30);
        ModelCache.uiBuffers.setPriority(30);
        ModelCache.backgroundBuffers.update();
        ModelCache.spriteBuffers.update();
        ModelCache.tileBuffers.update();
        ModelCache.aimDots.update();
        ModelCache.effectBuffers.update();
        ModelCache.uiBuffers.update();
        // An IOException from Texture.init skips recycleAll and is only logged; the method
        // still returns normally.
        try {
          Texture.init(gl);
          BitmapCache.recycleAll();
        } catch (IOException ex) {
          Logger.getLogger(SceneInitializer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Runs the same sequence as initGame but loads default bitmaps and does not call
     * ResourceBank.loadAll. Edits to shared steps belong in both methods.
     */
    public static void resetGame(GL10 gl) {
        ModelCache.clearAll();
        TouchableRegistry.clear();
        BitmapCache.clear();
        TextRenderer.clearAll(gl);
        ParticlePool.clear();
        FloatingTexts.stopAll();
        if (ScreenManager.current != null) {
            ScreenManager.current.release();
            ScreenManager.current = null;
        }
        BitmapCache.loadDefaultBitmaps();
        ModelCache.sceneRenderer = new TransformedSceneNode();
        ModelCache.sceneRenderer.setCamera(new TransformNode());
        ModelCache.sceneRenderer.getCamera().setPosition(0.0F, 0.0F, 130.0F);
        ModelCache.sceneRenderer.setVisible2(true);
        SceneManager.activeScene.tick();
        ModelCache.backgroundBuffers.setPriority(-2);
        ModelCache.spriteBuffers.setPriority(0);
        ModelCache.tileBuffers.setPriority(5);
        ModelCache.aimDots.setPriority(30);
        ModelCache.effectBuffers.setPriority(30);
        ModelCache.uiBuffers.setPriority(30);
        ModelCache.backgroundBuffers.update();
        ModelCache.spriteBuffers.update();
        ModelCache.tileBuffers.update();
        ModelCache.aimDots.update();
        ModelCache.effectBuffers.update();
        ModelCache.uiBuffers.update();
        try {
          Texture.init(gl);
          BitmapCache.recycleAll();
        } catch (IOException ex) {
          Logger.getLogger(SceneInitializer.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
}
