/*
 * Switches scenes in two steps. switchScene stores the requested type, stage and level, copies
 * them to GameRenderer, clears glReady and shows a loading banner. The next onFrame then loads the
 * scene, removes the banner and sets typeOfScene back to -1. Between switches, onFrame draws
 * through ScreenManager or the active scene. Asking again for the same scene, stage and level
 * while needsReset is set (type 5 excepted) reloads resources instead of building a new scene.
 */
package com.jalrorel.sdk.android;

import android.util.Log;

import com.jalrorel.game.MainActivity;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class SceneManager {
    /**
     * Set by switchScene for a repeated request; the next loadScene consumes and clears it.
     */
    private static boolean reloadPending = false;
    public static Scene activeScene;
    public static int typeOfScene = -1;
    /**
     * Unlike typeOfScene, keeps the last requested id after loading, so switchScene can detect a
     * repeat.
     */
    public static int lastScene = -1;
    public static int stageNumber = -1;
    public static int levelNumber = -1;
    /**
     * When set, the next onFrame hides the scene's controller and opens PauseMenuScreen if no
     * screen is shown, then clears the flag.
     */
    public static boolean pendingSwitch = false;
    public static boolean switching = false;
    public static boolean loaded = false;

    private static void showLoading() {
        // Type 5 gets no banner; for the others the banner's node 1000 is hidden and node 3000
        // shows the localized loading text.
        if (typeOfScene != 5) {
            SceneGroup loadingGroup = (SceneGroup) ResourceBank.getBanner();
            ((ScrollingTextMesh) (loadingGroup.findById(3000))).setText(BitmapFont.localize("T_LOADING"), 16);
            loadingGroup.findById(1000).setVisible(false);
            ModelCache.sceneRenderer.addChild(((SceneNode) loadingGroup));
        }
    }

    public static void switchScene(int screenId, int stageNum, int levelNum) {
        switching = true;
        MainActivity.pendingAction = -1;
        GameRenderer.screenId = screenId;
        GameRenderer.screenStep = levelNum;
        GameRenderer.screenSub = stageNum;
        Log.v("EVENT!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!",
                "typeOfScene " + typeOfScene + " : " + screenId + " numOfStage " + stageNumber + " : " + stageNum +
                        " numOfLevel " + levelNumber + " : " + levelNum);
        // Example: switchScene(1, 2, 3) twice in a row with needsReset set marks a reload; a
        // change of type, stage or level does not, and type 5 never does.
        if ((screenId != 5) && (SceneManager.lastScene == screenId)) {
            if ((SceneManager.stageNumber == stageNum) && (SceneManager.levelNumber == levelNum)) {
                if (GameRenderer.needsReset) {
                    Log.v("reload", "true");
                    SceneManager.reloadPending = true;
                }
            }
        }

        // The repeat check above must run before these assignments overwrite lastScene,
        // stageNumber and levelNumber.
        GameRenderer.glReady = false;
        SceneManager.typeOfScene = screenId;
        SceneManager.lastScene = screenId;
        SceneManager.stageNumber = stageNum;
        SceneManager.levelNumber = levelNum;
        SceneManager.showLoading();
    }

    public static void onFrame(GL10 gl) {
        if (pendingSwitch) {
            if (ScreenManager.current == null &&
                    activeScene != null &&
                    activeScene.controller != null) {
                activeScene.controller.setVisible(false);
                ScreenManager.setScreen(new PauseMenuScreen());
            }
            pendingSwitch = false;
        }
        // A pending switch takes the whole frame: nothing else is drawn while the scene loads.
        if (typeOfScene != -1) {
            SceneManager.loadScene(gl);
            SceneManager.refreshScene();
            typeOfScene = -1;
            Log.v("EVENT!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", "typeOfScene " + SceneManager.typeOfScene);
            switching = false;
        } else if (ScreenManager.draw(gl)) {
            FrameTimer.updateTimer(true);
        } else {
            FrameTimer.updateTimer(false);
            if (activeScene != null) {
                activeScene.draw(gl);
            }
        }
    }

    private static void refreshScene() {
        ModelCache.sceneRenderer.removeChild(ResourceBank.getBanner());
    }

    public static void loadScene(GL10 gl) {
        // A reload keeps activeScene. Type 5 loads the default bitmaps and other types the level
        // bitmaps, then textures are reloaded and the bitmaps recycled; failures there are only
        // logged.
        if (reloadPending) {
            if (typeOfScene == 5) {
                BitmapCache.loadDefaultBitmaps();
            } else {
                BitmapCache.loadLevelBitmaps();
            }
            try {
                Texture.reloadTextures(gl);
                BitmapCache.recycleAll();
            } catch (Exception e) {
                Log.v("SceneProcessor loadScene ", String.valueOf(e.getMessage()));
            }
            if (GameRenderer.vboSupported) {
                TextRenderer.deleteBuffers(gl);
                ModelCache.initBuffers(gl);
                TextRenderer.drawAll((GL11) gl);
            }
            reloadPending = false;
        } else {
            switch (typeOfScene) {
                case 1:
                    ScreenManager.setScreen(null)
                    ;
                    GameStats.reset();
                    if (!GameScreen.endlessMode) {
                        GameMain.instance.coins = levelNumber;
                        GameMain.instance.totalScore = SceneManager.stageNumber;
                        // typeOfScene is still the requested id here, 1 in this branch, because
                        // onFrame clears it only after loadScene returns.
                        GameMain.instance.maxHintCount = SceneManager.typeOfScene;
                    }
                    SceneManager.activeScene = new GameScene(SceneManager.stageNumber, levelNumber);
                    SceneInitializer.initGame(gl);
                    MessageQueue.init();
                    SceneManager.activeScene.initialize(0, gl);
                    break;
                case 2:
                    ScreenManager.setScreen(null)
                    ;
                    if (!GameScreen.endlessMode) {
                        GameMain.instance.coins = levelNumber;
                        GameMain.instance.totalScore = SceneManager.stageNumber;
                        GameMain.instance.maxHintCount = SceneManager.typeOfScene;
                    }
                    // Cases 2 and 3 build the same ChallengeScene and differ only in its third
                    // argument, false for 2 and true for 3.
                    SceneManager.activeScene = new ChallengeScene(SceneManager.stageNumber, levelNumber, false);
                    SceneInitializer.initGame(gl);
                    MessageQueue.init();
                    SceneManager.activeScene.initialize(0, gl);
                    break;
                case 3:
                    ScreenManager.setScreen(null)
                    ;
                    if (!GameScreen.endlessMode) {
                        GameMain.instance.coins = levelNumber;
                        GameMain.instance.totalScore = SceneManager.stageNumber;
                        GameMain.instance.maxHintCount = SceneManager.typeOfScene;
                    }
                    SceneManager.activeScene = new ChallengeScene(SceneManager.stageNumber, levelNumber, true);
                    SceneInitializer.initGame(gl);
                    MessageQueue.init();
                    SceneManager.activeScene.initialize(0, gl);
                    break;
                case 4:
                    ScreenManager.setScreen(null)
                    ;
                    SceneManager.activeScene = new GameMenuScene();
                    SceneInitializer.initGame(gl);
                    SceneManager.activeScene.initialize(0, gl);
                    Screen.particleEmitter = new ParticleEmitter();
                    break;
                case 5:
                    // Type 5 keeps the current screen, resets rather than initializes the game,
                    // and loads the banner that later showLoading calls add.
                    SceneManager.activeScene = new SplashScene();
                    SceneInitializer.resetGame(gl);
                    ResourceBank.loadBanner();
                    SceneManager.activeScene.initialize(0, gl);
            }
            // Runs after every non-reload load, including a type that matches no case.
            ModelCache.initBuffers(gl);
            FrameTimer.reset();
        }
        GlRenderState.resetDefaults();
    }
}
