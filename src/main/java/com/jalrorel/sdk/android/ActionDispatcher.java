/*
 * Maps numeric UI action codes to menu navigation, scene switches, settings toggles, purchase
 * gates and outside links. Callers go through execute, which stores the code, and optionally an
 * argument, in static fields and then runs dispatch at once, so only one action is held at a time.
 * Many cases cast ScreenManager.current or SceneManager.activeScene to one concrete type, so each
 * code must only be sent while the matching screen or scene is showing. Level selection spans
 * calls: case 21 stores stage and level slots on the GameMenuScene and opens a DifficultyScreen
 * with pageIndex 0, and codes 18 to 20 then read those slots back to start the level.
 */
package com.jalrorel.sdk.android;

import com.jalrorel.game.MainActivity;

public class ActionDispatcher {
    /**
     * Code that dispatch reads. execute sets it before every dispatch, and it is -1 until the
     * first call.
     */
    private static int actionCode = -1;
    /**
     * Only case 21 reads this, as the tile within the current grid page. Only the two-argument
     * execute sets it, so a one-argument call leaves the previous argument in place.
     */
    private static int actionArg = -1;

    /**
     * Runs the action in actionCode. Codes with no case, such as 22 to 30, fall to default and do
     * nothing beyond the click sound.
     */
    private static void dispatch() {
        // Every code except 88 plays the click effect first. 88 also has no case, so it is silent
        // and does nothing.
        if (actionCode != 88) {
            SoundManager.playEffect("click_butt.ogg");
        }
        Screen newScreen;
        switch (actionCode) {
            case 0:
                // Returns to the menu scene, type 4, unless the active scene already reports layer
                // type 1.
                if (SceneManager.activeScene.getLayerType() != 1) {
                    SceneManager.switchScene(4, 0, 0);
                }
                // While warmupFrames is 2, the help screen is shown in place of the main menu.
                // init runs before refreshHelpText, as in case 48.
                if (GameRenderer.warmupFrames == 2) {
                    newScreen = new HelpScreen();
                    ((HelpScreen) newScreen).init();
                    ((HelpScreen) newScreen).refreshHelpText();
                } else {
                    newScreen = new MainMenuScreen();
                }
                ScreenManager.setScreen(newScreen);
                return;
            case 1:
                ScreenManager.setScreen(new GameModeMenu());
                return;
            case 2:
                // Assumes the main menu is current. It reveals three more buttons and rebinds each
                // button's quad with id 2000 to codes 8, 9 and 78, which open the achievement,
                // ranking and stats screens.
                MainMenuScreen mainMenu = (MainMenuScreen) ScreenManager.current;
                mainMenu.levelButton5.setVisible(true);
                mainMenu.levelButton6.setVisible(true);
                mainMenu.levelButton7.setVisible(true);
                // Clearing first drops the previous bindings, so only the quads added below stay
                // mapped to codes.
                mainMenu.touchTargets.clear();
                mainMenu.touchTargets.put((TouchQuad) mainMenu.levelButton5.findById(2000), 8);
                mainMenu.touchTargets.put((TouchQuad) mainMenu.levelButton6.findById(2000), 9);
                mainMenu.touchTargets.put((TouchQuad) mainMenu.levelButton7.findById(2000), 78);
                return;
            case 3:
                newScreen = new OptionsScreen();
                if (SceneManager.activeScene instanceof GameMenuScene) {
                }
                // When the screen being left has id 13, game data is flushed before the options
                // screen replaces it.
                if (ScreenManager.current.getId() == 13) {
                    GameMain.instance.flush();
                }
                ScreenManager.setScreen(newScreen);
                return;
            case 4:
                // Same pattern as case 2 for up to four optional buttons, bound to codes 10, 11,
                // 12 and 83, which all open links. A null button is skipped and gets no binding.
                MainMenuScreen mainMenu2 = (MainMenuScreen) ScreenManager.current;
                mainMenu2.touchTargets.clear();
                if (mainMenu2.levelButton8 != null) {
                    mainMenu2.levelButton8.setVisible(true);
                    mainMenu2.touchTargets.put((TouchQuad) mainMenu2.levelButton8.findById(2000), 10);
                }
                if (mainMenu2.levelButton9 != null) {
                    mainMenu2.levelButton9.setVisible(true);
                    mainMenu2.touchTargets.put((TouchQuad) mainMenu2.levelButton9.findById(2000), 11);
                }
                if (mainMenu2.levelButton10 != null) {
                    mainMenu2.levelButton10.setVisible(true);
                    mainMenu2.touchTargets.put((TouchQuad) mainMenu2.levelButton10.findById(2000), 12);
                }
                if (mainMenu2.levelButton11 != null) {
                    mainMenu2.levelButton11.setVisible(true);
                    mainMenu2.touchTargets.put((TouchQuad) mainMenu2.levelButton11.findById(2000), 83);
                    return;
                }
                return;
            case 5:
                ((GameMenuScene) SceneManager.activeScene).prepare();
                return;
            case 6:
                // Opens the text that formatStatus returns as a link.
                SdkUtils.openUrl(GameMain.instance.formatStatus());
                return;
            case 7:
                ScreenManager.setScreen(new MessageDialog(4));
                return;
            case 8:
                ScreenManager.setScreen(new AchievementScreen());
                return;
            case 9:
                ScreenManager.setScreen(new RankingScreen());
                return;
            case 10:
                // Codes 10, 11 and 12 open getLevelText(1), (2) and (0) in that order, matching
                // the buttons bound in case 4.
                SdkUtils.openUrl(GameMain.instance.getLevelText(1));
                return;
            case 11:
                SdkUtils.openUrl(GameMain.instance.getLevelText(2));
                return;
            case 12:
                SdkUtils.openUrl(GameMain.instance.getLevelText(0));
                return;
            case 13:
                ((GameMenuScene) SceneManager.activeScene).slotX = 2;
                // Adventure mode: slotX, gameMode and the grid mode are all 2, and case 21 reads
                // adventureUnlocks for grid mode 2.
                newScreen = new LevelGridScreen(2);
                GameScreen.gameMode = 2;
                ScreenManager.setScreen(newScreen);
                return;
            case 14:
                // Purchase gate: adventure entry 20 still -1, item 5 not purchased and the
                // settings lock off together show a type-5 dialog with variant 1 in place of the
                // mode-1 grid, which case 21 reads as arcadeUnlocks.
                if (GameMain.instance.adventureUnlocks[20] == -1 && !GameMain.isPurchased(5) && !GameSettings.isLocked()) {
                    GameScreen.variant = 1;
                    ScreenManager.setScreen(new MessageDialog(5));
                    return;
                }
                ((GameMenuScene) SceneManager.activeScene).slotX = 1;
                ScreenManager.setScreen(new LevelGridScreen(1));
                GameScreen.gameMode = 1;
                return;
            case 15:
                // Same gate as case 14 with purchase 6 and variant 0, guarding the mode-0 grid
                // that case 21 reads as actionUnlocks.
                if (GameMain.instance.adventureUnlocks[20] == -1 && !GameMain.isPurchased(6) && !GameSettings.isLocked()) {
                    GameScreen.variant = 0;
                    ScreenManager.setScreen(new MessageDialog(5));
                    return;
                }
                ((GameMenuScene) SceneManager.activeScene).slotX = 0;
                newScreen = new LevelGridScreen(0);
                GameScreen.gameMode = 0;
                ScreenManager.setScreen(newScreen);
                return;
            case 16:
                // With the settings lock on, only the unlock prompt appears. Otherwise mode 4
                // needs entry 49 of both the arcade and the action unlocks set, or purchase 7.
                // Failing that, a type-7 dialog with variant 4 appears.
                if (GameSettings.isLocked()) {
                    GameSettings.showUnlockPrompt();
                    return;
                } else if ((GameMain.instance.arcadeUnlocks[49] == -1 || GameMain.instance.actionUnlocks[49] == -1) && !GameMain.isPurchased(7)) {
                    GameScreen.variant = 4;
                    ScreenManager.setScreen(new MessageDialog(7));
                    return;
                } else {
                    ((GameMenuScene) SceneManager.activeScene).slotX = 4;
                    GameScreen.gameMode = 4;
                    // pageIndex 1 makes codes 18 to 20 start fixed slots for the mode instead of
                    // replaying the selection from case 21.
                    DifficultyScreen levelMenu = new DifficultyScreen();
                    levelMenu.pageIndex = 1;
                    ScreenManager.setScreen(levelMenu);
                    return;
                }
            case 17:
                if (GameSettings.isLocked()) {
                    GameSettings.showUnlockPrompt();
                    return;
                } else if ((GameMain.instance.arcadeUnlocks[49] == -1 || GameMain.instance.actionUnlocks[49] == -1) && !GameMain.isPurchased(8)) {
                    GameScreen.variant = 3;
                    ScreenManager.setScreen(new MessageDialog(7));
                    return;
                } else {
                    ((GameMenuScene) SceneManager.activeScene).slotX = 3;
                    GameScreen.gameMode = 3;
                    DifficultyScreen levelMenu2 = new DifficultyScreen();
                    levelMenu2.pageIndex = 1;
                    ScreenManager.setScreen(levelMenu2);
                    return;
                }
            case 18:
                // Codes 18, 19 and 20 set startLevel to 0, 1 and 2, then start a level the same
                // way.
                GameMain.instance.startLevel = 0;
                if (SceneManager.activeScene instanceof GameMenuScene) {
                    GameMenuScene sceneMain = (GameMenuScene) SceneManager.activeScene;
                    // Requires the current screen to be a DifficultyScreen. Page 0 replays the slots
                    // stored by case 21.
                    if (((DifficultyScreen) ScreenManager.current).pageIndex == 0) {
                        sceneMain.onMenuSelected(sceneMain.slotX, sceneMain.slotY, sceneMain.slotZ);
                        return;
                    }
                    // On page 1 the overlay is closed first, then the fixed pair for the mode is
                    // used: mode 4 gets (1, 3), mode 3 gets (1, 2), and any other mode only closes
                    // the screen.
                    ScreenManager.setScreen(null);
                    if (GameScreen.gameMode == 4) {
                        sceneMain.onMenuSelected(sceneMain.slotX, 1, 3);
                        return;
                    } else if (GameScreen.gameMode == 3) {
                        sceneMain.onMenuSelected(sceneMain.slotX, 1, 2);
                        return;
                    } else {
                        return;
                    }
                }
                // Outside the menu scene, 18 to 20 reload the level with the scene type it runs in.
                SceneManager.switchScene(SceneManager.lastScene, SceneManager.stageNumber, SceneManager.levelNumber);
                ScreenManager.setScreen(null);
                return;
            case 19:
                GameMain.instance.startLevel = 1;
                if (SceneManager.activeScene instanceof GameMenuScene) {
                    GameMenuScene sceneMain2 = (GameMenuScene) SceneManager.activeScene;
                    if (((DifficultyScreen) ScreenManager.current).pageIndex == 0) {
                        sceneMain2.onMenuSelected(sceneMain2.slotX, sceneMain2.slotY, sceneMain2.slotZ);
                        return;
                    }
                    ScreenManager.setScreen(null);
                    if (GameScreen.gameMode == 4) {
                        // Here mode 4 uses (2, 3) and mode 3 uses (2, 5).
                        sceneMain2.onMenuSelected(sceneMain2.slotX, 2, 3);
                        return;
                    } else if (GameScreen.gameMode == 3) {
                        sceneMain2.onMenuSelected(sceneMain2.slotX, 2, 5);
                        return;
                    } else {
                        return;
                    }
                }
                SceneManager.switchScene(SceneManager.lastScene, SceneManager.stageNumber, SceneManager.levelNumber);
                ScreenManager.setScreen(null);
                return;
            case 20:
                GameMain.instance.startLevel = 2;
                if (SceneManager.activeScene instanceof GameMenuScene) {
                    GameMenuScene sceneMain3 = (GameMenuScene) SceneManager.activeScene;
                    if (((DifficultyScreen) ScreenManager.current).pageIndex == 0) {
                        sceneMain3.onMenuSelected(sceneMain3.slotX, sceneMain3.slotY, sceneMain3.slotZ);
                        return;
                    }
                    ScreenManager.setScreen(null);
                    if (GameScreen.gameMode == 4) {
                        // Here mode 4 uses (4, 5) and mode 3 uses (4, 4).
                        sceneMain3.onMenuSelected(sceneMain3.slotX, 4, 5);
                        return;
                    } else if (GameScreen.gameMode == 3) {
                        sceneMain3.onMenuSelected(sceneMain3.slotX, 4, 4);
                        return;
                    } else {
                        return;
                    }
                }
                SceneManager.switchScene(SceneManager.lastScene, SceneManager.stageNumber, SceneManager.levelNumber);
                ScreenManager.setScreen(null);
                return;
            case 21:
                // Level tile pressed. Each page holds 10 tiles, so page 2 with actionArg 3 gives
                // index 23 in the unlock array picked by the grid's mode.
                LevelGridScreen menu = (LevelGridScreen) ScreenManager.current;
                int page = menu.getPage();
                int index = (page * 10) + actionArg;
                // A grid mode other than 0, 1 or 2 leaves this at -1, and the tile is treated as
                // locked.
                int unlockState = -1;
                switch (menu.mode) {
                    case 0:
                        unlockState = GameMain.instance.actionUnlocks[index];
                        break;
                    case 1:
                        unlockState = GameMain.instance.arcadeUnlocks[index];
                        break;
                    case 2:
                        unlockState = GameMain.instance.adventureUnlocks[index];
                        break;
                }
                // A locked tile shows the unlock prompt when the settings lock is on, else a
                // type-10 dialog. No slots are stored.
                if (unlockState == -1) {
                    if (GameSettings.isLocked()) {
                        GameSettings.showUnlockPrompt();
                        return;
                    } else {
                        ScreenManager.setScreen(new MessageDialog(10));
                        return;
                    }
                }
                ((GameMenuScene) SceneManager.activeScene).slotZ = actionArg;
                ((GameMenuScene) SceneManager.activeScene).slotY = page;
                // stageNumber is also set, so reloads outside the menu scene (codes 18 to 20 and
                // 47) use this page as the stage.
                SceneManager.stageNumber = page;
                DifficultyScreen levelMenu3 = new DifficultyScreen();
                // pageIndex 0 tells codes 18 to 20 to replay the slotX, slotY and slotZ stored
                // just above.
                levelMenu3.pageIndex = 0;
                ScreenManager.setScreen(levelMenu3);
                return;
            case 31:
                // Codes 31 to 35 move the current grid to pages 0 to 4 and reload it. Five pages
                // of 10 tiles give indexes 0 to 49.
                LevelGridScreen menu2 = (LevelGridScreen) ScreenManager.current;
                menu2.page = 0;
                menu2.reloadLevel();
                return;
            case 32:
                LevelGridScreen menu3 = (LevelGridScreen) ScreenManager.current;
                menu3.page = 1;
                menu3.reloadLevel();
                return;
            case 33:
                LevelGridScreen menu4 = (LevelGridScreen) ScreenManager.current;
                menu4.page = 2;
                menu4.reloadLevel();
                return;
            case 34:
                LevelGridScreen menu5 = (LevelGridScreen) ScreenManager.current;
                menu5.page = 3;
                menu5.reloadLevel();
                return;
            case 35:
                LevelGridScreen menu6 = (LevelGridScreen) ScreenManager.current;
                menu6.page = 4;
                menu6.reloadLevel();
                return;
            case 36:
                // Makes sure the menu scene, type 4, is active before showing a grid built with
                // the no-argument constructor.
                if (!(SceneManager.activeScene instanceof GameMenuScene)) {
                    SceneManager.switchScene(4, 0, 0);
                }
                ScreenManager.setScreen(new LevelGridScreen());
                return;
            case 37:
                ScreenManager.setScreen(new SaveSlotScreen());
                return;
            case 39:
                ScreenManager.setScreen(new LanguageScreen());
                return;
            case 40:
                // Flips the sound flag, pauses all audio or resumes music to match, saves through
                // flush, then rewrites the options label.
                GameMain.instance.soundEnabled = !GameMain.instance.soundEnabled;
                if (!GameMain.instance.soundEnabled) {
                    SoundManager.pauseAll();
                } else {
                    SoundManager.resumeMusic();
                }
                GameMain.instance.flush();
                OptionsScreen optScreen = (OptionsScreen) ScreenManager.current;
                // With sound on, the label is the T_SOUND text, a space, then the T_ON text.
                String newLabel = BitmapFont.localize("T_SOUND") + " " + BitmapFont.localize(GameMain.instance.soundEnabled ? "T_ON" : "T_OFF");
                ((ScrollingTextMesh) optScreen.soundItem.findById(3000)).setTextAndFont(newLabel, 16, 0);
                return;
            case 46:
                MessageScreen message = MessageQueue.current;
                // Closes the screen only while the queued message is the one showing, so a message
                // that was already replaced does not close a different screen.
                if (ScreenManager.current == message) ScreenManager.setScreen(null);
                return;
            case 47:
                // On a win the game moves on to the next level. On a loss a type-2 dialog is
                // shown.
                if (((LevelResultScreen) ScreenManager.current).won) {
                    // With the settings lock on, winning level 4 shows the unlock prompt instead
                    // of advancing.
                    if (!GameSettings.isLocked() || SceneManager.levelNumber != 4) {
                        // Levels run 0 to 9 in each stage. After level 9 the next stage starts at
                        // level 0, so stage 1 level 9 becomes stage 2 level 0.
                        if (SceneManager.levelNumber < 9) {
                            SceneManager.levelNumber++;
                        } else {
                            SceneManager.levelNumber = 0;
                            SceneManager.stageNumber++;
                        }
                        // After stage 4 there is no next level, so play returns to the menu scene,
                        // type 4.
                        if (SceneManager.stageNumber > 4 || SceneManager.levelNumber > 9) {
                            SceneManager.switchScene(4, 0, 0);
                        } else {
                            // Scene type by mode: modes 0 and 3 use type 3, modes 1 and 4 use type
                            // 1, mode 2 uses type 2, and any other mode uses type 0.
                            switch (GameScreen.gameMode) {
                                case 0:
                                    SceneManager.switchScene(3, SceneManager.stageNumber, SceneManager.levelNumber);
                                    break;
                                case 1:
                                case 4:
                                    SceneManager.switchScene(1, SceneManager.stageNumber, SceneManager.levelNumber);
                                    break;
                                case 2:
                                    SceneManager.switchScene(2, SceneManager.stageNumber, SceneManager.levelNumber);
                                    break;
                                case 3:
                                    SceneManager.switchScene(3, SceneManager.stageNumber, SceneManager.levelNumber);
                                    break;
                                default:
                                    SceneManager.switchScene(0, SceneManager.stageNumber, SceneManager.levelNumber);
                                    break;
                            }
                        }
                        ScreenManager.setScreen(null);
                        return;
                    }
                    GameSettings.showUnlockPrompt();
                    return;
                }
                ScreenManager.setScreen(new MessageDialog(2));
                return;
            case 48:
                HelpScreen h = new HelpScreen();
                h.init();
                h.refreshHelpText();
                // setScreenType receives the screen being covered, which is still current until
                // setScreen below replaces it.
                h.setScreenType(ScreenManager.current);
                ScreenManager.setScreen(h);
                return;
            case 49:
                ((OptionsScreen) ScreenManager.current).openNextScreen();
                return;
            case 50:
                // When locales are loaded, entry 4 is opened and the app control is destroyed.
                // Otherwise the help screen handles navigation.
                if (GameRenderer.locales != null) {
                    SdkUtils.openUrl(GameRenderer.locales[4]);
                    AppCtrl.appcontrol.destroy();
                    return;
                }
                ((HelpScreen) ScreenManager.current).navigateToScreen();
                return;
            case 51:
                if (GameRenderer.locales != null) {
                    // Sends the email only when entries 2 and 3 are both present, then opens entry
                    // 4 and destroys the app control as in case 50. Without locales it opens the
                    // pause menu.
                    if (!(GameRenderer.locales[2] == null || GameRenderer.locales[3] == null)) {
                        SdkUtils.sendEmail(GameRenderer.locales[2], GameRenderer.locales[3]);
                    }
                    SdkUtils.openUrl(GameRenderer.locales[4]);
                    AppCtrl.appcontrol.destroy();
                    return;
                }
                ScreenManager.setScreen(new PauseMenuScreen());
                return;
            case 52:
                ScreenManager.setScreen(null);
                return;
            case 53:
                ScreenManager.setScreen(new StoreScreen());
                return;
            case 54:
                ScreenManager.setScreen(null);
                return;
            case 55:
                ((DifficultyScreen) ScreenManager.current).openSelectedScene();
                return;
            case 57:
                NameEntryScreen nameEntry = (NameEntryScreen) ScreenManager.current;
                String currentName = ((ScrollingTextMesh) nameEntry.header.findById(3000)).getText();
                // Backspace. An empty name stays empty, because substring(0, -1) would throw.
                String updatedName = currentName.length() > 0 ? currentName.substring(0, currentName.length() - 1) : currentName;
                ((ScrollingTextMesh) nameEntry.header.findById(3000)).setTextAndFont(updatedName, 16, 0);
                return;
            case 60:
                ((StoreScreen) ScreenManager.current).purchaseSelected();
                return;
            case 61:
                // Codes 61, 69 and 79 go on only when their rules object is enabled. Otherwise the
                // current screen, which must be a MessageDialog, shows its confirmation.
                if (GameMain.primaryRules.isEnabled()) {
                    ScreenManager.setScreen(new StoreScreen());
                    return;
                } else {
                    ((MessageDialog) ScreenManager.current).showUgcConfirm();
                    return;
                }
            case 62:
                ScreenManager.setScreen(new MessageDialog(1));
                return;
            case 64:
                ScreenManager.setScreen(null);
                // The overlay is cleared before the scene controller resumes.
                SceneManager.activeScene.controller.onResume();
                return;
            case 65:
                NameEntryScreen entryScreen = (NameEntryScreen) ScreenManager.current;
                String enteredName = ((ScrollingTextMesh) entryScreen.header.findById(3000)).getText();
                // An index at or past the entry count adds a new entry. Otherwise the entry is
                // activated first, because renameActive takes no index.
                if (entryScreen.index >= SessionRegistry.getCount()) {
                    SessionRegistry.addEntry(enteredName);
                } else {
                    SessionRegistry.activate(entryScreen.index);
                    SessionRegistry.renameActive(enteredName);
                }
                ScreenManager.setScreen(new SaveSlotScreen());
                return;
            case 66:
                ScreenManager.setScreen(new MessageDialog(11));
                return;
            case 67:
                ScreenManager.setScreen(new MessageDialog(3));
                return;
            case 68:
                ScreenManager.setScreen(new MainMenuScreen());
                // The main menu is set before the app control is destroyed, and a null control is
                // skipped.
                if (AppCtrl.appcontrol != null) {
                    AppCtrl.appcontrol.destroy();
                    return;
                }
                return;
            case 69:
                if (GameMain.tertiaryRules.isEnabled()) {
                    ScreenManager.setScreen(new GameModeMenu());
                    return;
                } else {
                    ((MessageDialog) ScreenManager.current).showUgcConfirm();
                    return;
                }
            case 72:
                // Removes the selected slot, then builds a new slot screen so the list shows the
                // removal.
                SessionRegistry.removeAt(SaveSlotScreen.selectedSlot);
                ScreenManager.setScreen(new SaveSlotScreen());
                return;
            case 74:
                // Continue: spends one life, records the play and raises the two flags before the
                // controller resumes and the overlay closes.
                GameMain.instance.lives--;
                GameMain.instance.recordPlay();
                GameStats.skipReset = true;
                FrameTimer.resetSuppressed = true;
                SceneManager.activeScene.controller.onResume();
                ScreenManager.setScreen(null);
                return;
            case 75:
                ScreenManager.setScreen(new LevelResultScreen(false));
                return;
            case 78:
                ScreenManager.setScreen(new StatsScreen());
                return;
            case 79:
                if (GameMain.secondaryRules.isEnabled()) {
                    ScreenManager.setScreen(new LevelGridScreen(GameScreen.gameMode));
                    return;
                } else {
                    ((MessageDialog) ScreenManager.current).showUgcConfirm();
                    return;
                }
            case 80:
                DifficultyScreen levelMenu4 = new DifficultyScreen();
                levelMenu4.pageIndex = 1;
                ScreenManager.setScreen(levelMenu4);
                return;
            case 83:
                SdkUtils.openUrl(GameMain.instance.getSummary());
                return;
            case 84:
                // Toggles the control scheme. The slider shows only for scheme 2, when
                // followInstant is false, and the label shows 1 or 2 to match.
                Launcher.followInstant = !Launcher.followInstant;
                OptionsScreen optScreen2 = (OptionsScreen) ScreenManager.current;
                optScreen2.sliderItem.setVisible(!Launcher.followInstant);
                String controlText = BitmapFont.localize("T_CONTROLS") + " " + (!Launcher.followInstant ? 2 : 1);
                ((ScrollingTextMesh) optScreen2.controlsItem.findById(3000)).setTextAndFont(controlText, 16, 0);
                return;
            case 85:
                // A successful full-version purchase returns to the main menu. Otherwise the
                // current dialog shows its confirmation.
                if (GameSettings.buyFullVersion()) {
                    ScreenManager.setScreen(new MainMenuScreen());
                } else {
                    ((MessageDialog) ScreenManager.current).showUgcConfirm();
                }
                return;
            case 86:
                GameSettings.showUnlockPrompt();
                return;
            case 87:
                ScreenManager.setScreen(new DifficultyScreen());
                return;
            case 89:
                ScreenManager.setScreen(new MessageDialog(13));
                return;
            case 90:
                // Codes 90, 92 and 94 switch to the waiting dialog before a session starts.
                showWaitingDialog();
                GameMain.instance.startSession((Object) null);
                return;
            case 91:
                ScreenManager.setScreen(new MessageDialog(14));
                return;
            case 92:
                showWaitingDialog();
                GameMain.instance.startSession(RankingScreen.refreshPages(), (Object) null);
                return;
            case 93:
                ScreenManager.setScreen(new MessageDialog(15));
                return;
            case 94:
                String selectedName = RankingScreen.refreshPages();
                // With no modes reported, the score is recorded, the text it returns is opened as
                // a link, and the ranking screen is rebuilt. Otherwise a session starts with the
                // same values.
                if (GameMain.getModeCount() != 0) {
                    showWaitingDialog();
                    GameMain.instance.startSession(selectedName, 0, 3, 3, 3, null);
                    return;
                }
                SdkUtils.openUrl(GameMain.instance.recordScore(selectedName, 0, 3, 3, 3));
                ScreenManager.setScreen(new RankingScreen());
                return;
            case 95:
                // Builds the stats screen from the refreshed ranking name and the dialog's shared
                // data, cast to a table of strings.
                ScreenManager.setScreen(new GameModeStatsScreen(RankingScreen.refreshPages(), (String[][]) MessageDialog.dialogData));
                return;
            default:
                return;
        }
    }

    /**
     * Clears the activity's pending action, stores the code and dispatches at once on the calling
     * thread.
     */
    public static void execute(int action) {
        MainActivity.pendingAction = -1;
        actionCode = action;
        dispatch();
    }

    /**
     * Stores arg for case 21 before delegating, so dispatch sees it.
     */
    public static void execute(int action, int arg) {
        actionArg = arg;
        execute(action);
    }

    /**
     * Reuses the current MessageDialog if one is showing. Otherwise it opens a type -1 dialog,
     * then puts that dialog in its waiting state.
     */
    private static void showWaitingDialog() {
        if (!(ScreenManager.current instanceof MessageDialog)) {
            ScreenManager.setScreen(new MessageDialog(-1));
        }
        ((MessageDialog) ScreenManager.current).showWaitingState();
    }
}
