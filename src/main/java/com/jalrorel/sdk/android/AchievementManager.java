/*
 * Keeps the player's achievement-related records and flags and decides, in checkAchievements,
 * which of 29 achievements have just been earned. The conditions combine this object's fields with
 * counters on the shared GameMain.instance save, the current GameScreen mode, the running score
 * and game time. Each setter and counter update here calls checkAchievements right after changing
 * its value, so a new achievement is noticed at once; addBombKill, load and save are the
 * exceptions. Only progressLevel is written by save and read by load.
 */
package com.jalrorel.sdk.android;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AchievementManager {
    public int maxLevel;
    /**
     * Static and shared; when one check earns several achievements at once it ends up holding the
     * highest newly earned index, because the second loop runs upward.
     */
    public static int lastAchievement = 0;
    public boolean bonusUnlocked = false;
    public boolean noDamageBonus = false;
    public boolean hardModeUnlocked = false;
    public int maxCombo = 0;
    public boolean cheatsEnabled = false;
    public boolean tutorialDone = false;
    private boolean soundMuted = false;
    private boolean vibrationOn = false;
    public boolean musicOn = true;
    private int totalPoints = 0;
    public int maxChain = 0;
    public int progressLevel = 0;
    public boolean hintsShown = false;
    private boolean autoSave = true;
    public boolean fastMode = false;

    public void checkAchievements() {
        GameMain save = GameMain.instance;
        // The first pass fills pending only for achievements not yet recorded in the save, so
        // entries already earned stay false and are never announced again.
        boolean[] pending = new boolean[29];
        for (int i = 0; i < 29; i++) {
            if (!((StorageSession) save).hasAchievement(i)) {
                switch (i) {
                    case 0:
                        // Score goals add the stat stored for that mode to the current run's
                        // score, e.g. 900000 stored plus 100000 scored reaches the 1000000 goal,
                        // but only while gameMode is 2.
                        pending[i] = GameScreen.gameMode == 2 && ((StorageSession) save).getStat("adventure") + GameStats.getScore() >= 1000000;
                        break;
                    case 1:
                        pending[i] = GameScreen.gameMode == 1 && ((StorageSession) save).getStat("arcade") + GameStats.getScore() >= 1500000;
                        break;
                    case 2:
                        pending[i] = GameScreen.gameMode == 0 && ((StorageSession) save).getStat("action") + GameStats.getScore() >= 500000;
                        break;
                    case 3:
                        pending[i] = save.adventureCoins >= 500;
                        break;
                    case 4:
                        pending[i] = save.actionCoins >= 300;
                        break;
                    case 5:
                        pending[i] = save.arcadeCoins >= 400;
                        break;
                    case 6:
                        pending[i] = save.adventurePlays >= 300;
                        break;
                    case 7:
                        // Needs mode 4, or mode 1 in endless mode, with at least 80000 points
                        // while fewer than 4 arcade plays are counted; case 8 has the same shape
                        // for modes 3 and 0 with 200000 points.
                        pending[i] = (GameScreen.gameMode == 4 || (GameScreen.gameMode == 1 && GameScreen.endlessMode)) && GameStats.getScore() >= 80000 && save.arcadePlays < 4;
                        break;
                    case 8:
                        pending[i] = (GameScreen.gameMode == 3 || (GameScreen.gameMode == 0 && GameScreen.endlessMode)) && GameStats.getScore() >= 200000 && save.actionPlays < 4;
                        break;
                    case 9:
                        if (this.fastMode) {
                            // Case 9 marks the achievement at once instead of setting pending, so
                            // the second pass queues no message for it and does not set
                            // lastAchievement.
                            save.markAchievement(i);
                            break;
                        } else {
                            break;
                        }
                    case 10:
                        boolean ok = true;
                        for (int m = 0; m < 50; m++) {
                            // Each of the 50 entries must be at least 3; a single lower entry
                            // fails the goal.
                            if (GameMain.instance.adventureUnlocks[m] < 3) {
                                ok = false;
                            }
                        }
                        pending[i] = ok;
                        break;
                    case 11:
                        boolean ok2 = true;
                        for (int m2 = 0; m2 < 50; m2++) {
                            if (GameMain.instance.arcadeUnlocks[m2] < 3) {
                                ok2 = false;
                            }
                        }
                        pending[i] = ok2;
                        break;
                    case 12:
                        boolean ok3 = true;
                        for (int m3 = 0; m3 < 50; m3++) {
                            if (GameMain.instance.actionUnlocks[m3] < 3) {
                                ok3 = false;
                            }
                        }
                        pending[i] = ok3;
                        break;
                    case 13:
                        // These three thresholds are strict, so a chain of exactly 30 does not
                        // qualify but 31 does.
                        pending[i] = this.maxChain > 30;
                        break;
                    case 14:
                        pending[i] = this.maxCombo > 20;
                        break;
                    case 15:
                        pending[i] = this.maxLevel > 30;
                        break;
                    case 16:
                        pending[i] = save.spareLevel > 300;
                        break;
                    case 17:
                        pending[i] = save.spareScore > 300;
                        break;
                    case 18:
                        pending[i] = save.spareCount > 300;
                        break;
                    case 19:
                        // Needs autoSave and hintsShown both on during mode 2; autoSave starts
                        // true.
                        pending[i] = this.autoSave && this.hintsShown && GameScreen.gameMode == 2;
                        break;
                    case 20:
                        // Game seconds must reach 1500 in mode 4 or endless mode 1; case 21 does
                        // the same for mode 3 or endless mode 0.
                        pending[i] = FrameTimer.getGameSeconds() >= 1500 && (GameScreen.gameMode == 4 || (GameScreen.gameMode == 1 && GameScreen.endlessMode));
                        break;
                    case 21:
                        pending[i] = FrameTimer.getGameSeconds() >= 1500 && (GameScreen.gameMode == 3 || (GameScreen.gameMode == 0 && GameScreen.endlessMode));
                        break;
                    case 22:
                        pending[i] = this.bonusUnlocked;
                        break;
                    case 23:
                        pending[i] = this.noDamageBonus;
                        break;
                    case 24:
                        pending[i] = this.cheatsEnabled;
                        break;
                    case 25:
                        pending[i] = this.hardModeUnlocked;
                        break;
                    case 26:
                        pending[i] = this.tutorialDone;
                        break;
                    case 27:
                        pending[i] = this.totalPoints >= 1000;
                        break;
                    case 28:
                        // unlocked when all other achievements are unlocked
                        boolean ok4 = true;
                        // This works because case 28 is evaluated last, after pending[0..27] have
                        // been filled in this pass, so achievements earned in this same call count
                        // toward it.
                        for (int i2 = 0; i2 < 28; i2++) {
                            ok4 &= pending[i2] | ((StorageSession) save).hasAchievement(i2);
                        }
                        pending[i] = ok4;
                        break;
                }
            }
        }
        boolean isNew = false;
        // The second pass records each pending achievement in the save and queues its localized
        // text on MessageQueue.
        for (int i3 = 0; i3 < 29; i3++) {
            if (pending[i3]) {
                save.markAchievement(i3);
                lastAchievement = i3;
                // Text keys are numbered from 1, so index 0 uses T_ACHIEVMENT_1.
                String a = BitmapFont.localize("T_ACHIEVMENT_" + (i3 + 1));
                MessageQueue.enqueue(a, 11);
                isNew = true;
            }
        }
        // progressLevel moves from 0 to 1 the first time any achievement is newly earned; any
        // other value is left as it is.
        if (isNew && this.progressLevel == 0) {
            this.progressLevel = 1;
        }
    }

    public void updateMaxLevel(int level) {
        // Only a new maximum triggers a re-check, and an equal or lower level changes nothing;
        // updateMaxChain and updateMaxCombo follow the same rule.
        if (this.maxLevel < level) {
            this.maxLevel = level;
            checkAchievements();
        }
    }

    public void load(DataInputStream in) throws IOException {
        // Reads the single int that save writes, so the stream must be positioned where save wrote
        // it.
        this.progressLevel = in.readInt();
    }

    public void save(DataOutputStream out) throws IOException {
        out.writeInt(this.progressLevel);
    }

    public void setCheats(boolean b) {
        this.cheatsEnabled = b;
        checkAchievements();
    }

    public void addPoint() {
        // Each call adds one point, and case 27 fires once the total reaches 1000.
        this.totalPoints++;
        checkAchievements();
    }

    public void updateMaxChain(int seq_len) {
        if (this.maxChain < seq_len) {
            this.maxChain = seq_len;
            checkAchievements();
        }
    }

    public void setBonus(boolean b) {
        this.bonusUnlocked = b;
        checkAchievements();
    }

    public void updateMaxCombo(int combo_len) {
        if (this.maxCombo < combo_len) {
            this.maxCombo = combo_len;
            checkAchievements();
        }
    }

    public void setTutorial(boolean b) {
        this.tutorialDone = b;
        checkAchievements();
    }

    public void addActionCoins(int amount) {
        // Action coins feed case 4, which needs 300; the arcade and adventure coin methods below
        // feed cases 5 and 3, which need 400 and 500.
        GameMain.instance.actionCoins += amount;
        checkAchievements();
    }

    public void setNoDamage(boolean b) {
        this.noDamageBonus = b;
        checkAchievements();
    }

    public void addArcadeCoins(int amount) {
        GameMain.instance.arcadeCoins += amount;
        checkAchievements();
    }

    public void setMusic(boolean b) {
        this.musicOn = b;
        checkAchievements();
    }

    public void addAdventureCoins(int amount) {
        GameMain.instance.adventureCoins += amount;
        checkAchievements();
    }

    public void setHardMode(boolean b) {
        this.hardModeUnlocked = b;
        checkAchievements();
    }

    public void addBombKill(int k) {
        Log.v("addKilledByBomb", new StringBuilder().append(k).toString());
        // Adds kills to a per-mode counter: mode 0 feeds spareCount, mode 1 spareScore and mode 2
        // spareLevel, which cases 18, 17 and 16 check; other modes are ignored, and no achievement
        // check runs here.
        switch (GameScreen.gameMode) {
            case 0:
                GameMain.instance.spareCount += k;
                return;
            case 1:
                GameMain.instance.spareScore += k;
                return;
            case 2:
                GameMain.instance.spareLevel += k;
                return;
            default:
                return;
        }
    }

    public void setMuted(boolean value) {
        this.soundMuted = value;
        checkAchievements();
    }

    public void setVibration(boolean value) {
        this.vibrationOn = value;
        checkAchievements();
    }

    public void setAutoSave(boolean b) {
        this.autoSave = b;
        checkAchievements();
    }
}
