/*
 * Keeps one player's progress and settings, writes and reads them through the saveState and
 * loadState overrides of StorageSession, and applies the results of purchases. loadState reads
 * every field in exactly the order saveState writes it, then reapplies the purchases flagged in
 * GameSettings under "purchased" plus the item index, as resetProgress also does. recordScore and
 * the unlock methods change arrays or stats and then call save, and the unlock, add...Score and
 * record...Play methods run progressData.checkAchievements. Stat updates go through the static
 * instance set by register, so they are skipped until register has run.
 */
package com.jalrorel.sdk.android;

import java.io.IOException;

public class GameMain extends StorageSession {

    public boolean soundEnabled = true;
    public boolean hintsEnabled = true;
    public boolean hardMode = false;
    public boolean tipsEnabled = true;
    public int difficulty = 0;
    public boolean paused = false;
    public int startLevel = 1;
    /**
     * Three parallel 50-entry arrays that saveState writes interleaved per slot (state, score,
     * stars), 150 ints in all, unlike the other arrays, which are written one whole array after
     * another.
     */
    public int[] slotStates = new int[50];
    public int[] slotScores = new int[50];
    public int[] slotStars = new int[50];
    /**
     * Best score per level, indexed by signature * 10 + age in recordScore, so with 50 entries
     * signature 0 to 4 and age 0 to 9 stay in range; resetProgress clears these to 0.
     */
    public int[] actionScores = new int[50];
    public int[] adventureScores = new int[50];
    public int[] arcadeScores = new int[50];
    /**
     * Hold the bias value passed with the best score, replaced only together with the matching
     * score entry; resetProgress does not clear them.
     */
    public int[] actionExtras = new int[50];
    public int[] adventureExtras = new int[50];
    public int[] arcadeExtras = new int[50];
    /**
     * -1 marks an unset slot; fillUnsetSlots turns -1 into 0, and the unlock methods raise a slot
     * to at least startLevel + 1 without ever lowering it.
     */
    public int[] actionUnlocks = new int[50];
    public int[] arcadeUnlocks = new int[50];
    public int[] adventureUnlocks = new int[50];
    /**
     * Reset to 3 by resetProgress and stored by saveState right after the three unlock arrays.
     */
    public int lives;
    /**
     * Each of these five counters grows by 100 when onItemBought gets the matching item index 0 to
     * 4 with status 0.
     */
    public int adventureCoins;
    public int arcadeCoins;
    public int actionCoins;
    public int arcadeSurvivalCoins;
    public int actionSurvivalCoins;
    public int totalScore = 0;
    public int coins = 0;
    /**
     * Restored to 2 by resetProgress and otherwise changed only by loadState.
     */
    public int maxHintCount = 2;
    public int stage;
    /**
     * Set by register; addToStat and the survival branches of recordScore read it instead of this.
     */
    public static GameMain instance;
    public int actionPlays;
    public int arcadePlays;
    public int adventurePlays;
    public int spareCount;
    public int spareScore;
    public int spareLevel;
    public AchievementManager progressData;
    /**
     * The second number in each pair matches an item index handled by onItemBought: 0 to 4 here, 9
     * to 11 in secondaryRules, and 5 to 8 in tertiaryRules.
     */
    public static ItemOffer primaryRules = new ModeItemOffer(new int[][]{
        { 2, 0 }, { 1, 1 }, { 0, 2 }, { 4, 3 }, { 3, 4 }
    });
    public static ItemOffer secondaryRules = new ModeItemOffer(new int[][]{
        { 2, 9 }, { 1, 10 }, { 0, 11 }
    });
    public static ItemOffer tertiaryRules = new VariantItemOffer(new int[][]{
        { 1, 5 }, { 0, 6 }, { 4, 7 }, { 3, 8 }
    });

    /**
     * Runs resetProgress so that progressData exists and every array holds its default before any
     * load; saveState and loadState both dereference progressData.
     */
    public GameMain() {
        resetProgress();
    }

    /**
     * Uses the same item-to-mode mapping as onItemBought (10 to arcade, 11 to action, 9 to
     * adventure), so a purchase survives a reset or an older save that still holds -1 slots.
     */
    private void unlockPurchasedItems() {
        if (GameMain.isPurchased(10)) {
            fillUnsetSlots(1);
        }
        if (GameMain.isPurchased(11)) {
            fillUnsetSlots(0);
        }
        if (GameMain.isPurchased(9)) {
            fillUnsetSlots(2);
        }
    }

    /**
     * Returns without effect while instance is null, so a score added before register leaves the
     * stats unchanged.
     */
    private static void addToStat(String key, int amount) {
        GameMain model = GameMain.instance;
        if (model != null) {
            model.setStat(key, ((StorageSession) model).getStat(key) + amount);
        }
    }

    /**
     * Reports false when the flag was never stored.
     */
    public static boolean isPurchased(int inventoryIndex) {
        return GameSettings.getBoolean("purchased" + inventoryIndex, false);
    }

    /**
     * Mode 0 is action, 1 arcade and 2 adventure; only -1 entries change, so a slot already raised
     * by an unlock keeps its value, and any other mode changes nothing.
     */
    private void fillUnsetSlots(int mode) {
        switch (mode) {
            case 0:
                for (int slot = 0; slot < actionUnlocks.length; ++slot) {
                    if (actionUnlocks[slot] == -1) {
                        actionUnlocks[slot] = 0;
                    }
                }
                break;
            case 1:
                for (int slot = 0; slot < arcadeUnlocks.length; ++slot) {
                    if (arcadeUnlocks[slot] == -1) {
                        arcadeUnlocks[slot] = 0;
                    }
                }
                break;
            case 2:
                for (int slot = 0; slot < adventureUnlocks.length; ++slot) {
                    if (adventureUnlocks[slot] == -1) {
                        adventureUnlocks[slot] = 0;
                    }
                }
        }
    }

    public static String getStorageKey() {
        return SessionRegistry.getNameAt(SessionRegistry.getActiveIndex());
    }

    @Override
    protected void saveState(EncodedDataOutput out) throws IOException {
        out.writeBoolean(soundEnabled);
        out.writeBoolean(hardMode);
        out.writeBoolean(tipsEnabled);
        out.writeInt(difficulty);
        out.writeBoolean(paused);
        out.writeBoolean(hintsEnabled);
        // progressData writes its own block between the six flags and the unlock arrays, and its
        // length is whatever AchievementManager.save produces.
        progressData.save(out);
        for (int slot = 0; slot < actionUnlocks.length; ++slot) {
            out.writeInt(actionUnlocks[slot]);
        }
        for (int slot = 0; slot < adventureUnlocks.length; ++slot) {
            out.writeInt(adventureUnlocks[slot]);
        }
        for (int slot = 0; slot < arcadeUnlocks.length; ++slot) {
            out.writeInt(arcadeUnlocks[slot]);
        }
        out.writeInt(lives);
        out.writeInt(adventureCoins);
        out.writeInt(arcadeCoins);
        out.writeInt(actionCoins);
        out.writeInt(arcadeSurvivalCoins);
        out.writeInt(actionSurvivalCoins);
        for (int slot = 0; slot < 50; ++slot) {
            out.writeInt(slotStates[slot]);
            out.writeInt(slotScores[slot]);
            out.writeInt(slotStars[slot]);
        }
        for (int slot = 0; slot < actionScores.length; ++slot) {
            out.writeInt(actionScores[slot]);
        }
        for (int slot = 0; slot < adventureScores.length; ++slot) {
            out.writeInt(adventureScores[slot]);
        }
        for (int slot = 0; slot < arcadeScores.length; ++slot) {
            out.writeInt(arcadeScores[slot]);
        }
        for (int slot = 0; slot < actionExtras.length; ++slot) {
            out.writeInt(actionExtras[slot]);
        }
        for (int slot = 0; slot < adventureExtras.length; ++slot) {
            out.writeInt(adventureExtras[slot]);
        }
        for (int slot = 0; slot < arcadeExtras.length; ++slot) {
            out.writeInt(arcadeExtras[slot]);
        }
        out.writeInt(coins);
        out.writeInt(totalScore);
        out.writeInt(maxHintCount);
        out.writeInt(stage);
        // Writes one boolean per HintManager.hintShown entry, so the length of this block follows
        // that array's length, and reading it back needs an array of the same length.
        for (int slot = 0; slot < HintManager.hintShown.length; ++slot) {
            out.writeBoolean(HintManager.hintShown[slot]);
        }
        // Static Launcher settings are stored with this player's data, so loading a session also
        // overwrites them.
        out.writeBoolean(Launcher.followInstant);
        out.writeInt(Launcher.smoothing);
    }

    @Override
    protected void loadState(ResourceDataInputStream input, int version) throws IOException {

        soundEnabled = input.readBoolean();
        hardMode = input.readBoolean();
        tipsEnabled = input.readBoolean();
        difficulty = input.readInt();
        paused = input.readBoolean();
        hintsEnabled = input.readBoolean();

        progressData.load(input);

        for (int slot = 0; slot < actionUnlocks.length; ++slot) {
            actionUnlocks[slot] = input.readInt();
        }
        for (int slot = 0; slot < adventureUnlocks.length; ++slot) {
            adventureUnlocks[slot] = input.readInt();
        }
        for (int slot = 0; slot < arcadeUnlocks.length; ++slot) {
            arcadeUnlocks[slot] = input.readInt();
        }
        lives = input.readInt();
        adventureCoins = input.readInt();
        arcadeCoins = input.readInt();
        actionCoins = input.readInt();
        arcadeSurvivalCoins = input.readInt();
        actionSurvivalCoins = input.readInt();
        for (int slot = 0; slot < 50; ++slot) {
            slotStates[slot] = input.readInt();
            slotScores[slot] = input.readInt();
            slotStars[slot] = input.readInt();
        }
        for (int slot = 0; slot < actionScores.length; ++slot) {
            actionScores[slot] = input.readInt();
        }
        for (int slot = 0; slot < adventureScores.length; ++slot) {
            adventureScores[slot] = input.readInt();
        }
        for (int slot = 0; slot < arcadeScores.length; ++slot) {
            arcadeScores[slot] = input.readInt();
        }
        for (int slot = 0; slot < actionExtras.length; ++slot) {
            actionExtras[slot] = input.readInt();
        }
        for (int slot = 0; slot < adventureExtras.length; ++slot) {
            adventureExtras[slot] = input.readInt();
        }
        for (int slot = 0; slot < arcadeExtras.length; ++slot) {
            arcadeExtras[slot] = input.readInt();
        }
        coins = input.readInt();
        totalScore = input.readInt();
        maxHintCount = input.readInt();
        stage = input.readInt();
        for (int roomIndex = 0; roomIndex < HintManager.hintShown.length; ++roomIndex) {
            HintManager.hintShown[roomIndex] = input.readBoolean();
        }
        Launcher.followInstant = input.readBoolean();
        Launcher.smoothing = input.readInt();
        // Runs after every field is read, so purchases flagged in GameSettings override -1 values
        // that came from the stream.
        unlockPurchasedItems();
    }

    @Override
    protected void copyFrom(StorageSession other) {
    }

    @Override
    protected void setLabels(String label1, String label2, String label3, String label4, String label5) {
        // Stores the five labels in argument order as GameRenderer.locales.
        GameRenderer.warmupFrames = 1;
        GameRenderer.locales = new String[]{label1, label2, label3, label4, label5};
    }

    @Override
    protected void onRawData(byte[] data, Object context, StatusException failure) {
        // Queues MessageDialog command 8 whatever the data or failure, and ignores the payload.
        MessageDialog.pendingCommand = 8;
        MessageDialog.commandPending = true;
    }

    @Override
    protected void onIntArrayResult(int[] data, Object context, StatusException failure) {
        if (failure == null) {
            // On success the array is cloned before command 93 is queued, so later changes to the
            // caller's array don't reach the dialog; a failure queues 9 and leaves dialogData as
            // it was.
            MessageDialog.dialogData = data.clone();
            MessageDialog.pendingCommand = 93;
        } else {
            MessageDialog.pendingCommand = 9;
        }
        MessageDialog.commandPending = true;
    }

    @Override
    protected void onStringTableResult(String[][] data, Object context, StatusException failure) {
        if (failure == null) {
            // clone copies only the outer array, so the row arrays are still shared with the
            // caller.
            MessageDialog.dialogData = data.clone();
            MessageDialog.pendingCommand = 95;
        } else {
            MessageDialog.pendingCommand = 9;
        }
        // commandPending is raised only after dialogData and pendingCommand have been set.
        MessageDialog.commandPending = true;
    }

    /**
     * Outside endless mode, index 0 to 2 keep a best score per level in the action, arcade and
     * adventure arrays and add only the improvement to the stats, while index 3 and 4 keep a
     * single survival best weighted by startLevel + 1. In endless mode, 0 and 3 both go to action
     * survival and 1 and 4 to arcade survival, and 2 records nothing. save runs in every case,
     * even when nothing changed.
     */
    public void recordScore(int index, int signature, int age, int score, int bias) {
        // Throws ArrayIndexOutOfBoundsException for the array cases when signature * 10 + age is
        // 50 or more.
        int offset = signature * 10 + age;
        if (!GameScreen.endlessMode) {
            switch (index) {
                case 0:
                    // Example: stored best 120, new score 150, so addActionScore(30) adds 30 to
                    // "action" and "total", then the array holds 150 and the extras entry takes
                    // bias; a score of 120 or less changes nothing.
                    if (score > actionScores[offset]) {
                        addActionScore(score - actionScores[offset]);
                        actionScores[offset] = score;
                        actionExtras[offset] = bias;
                    }
                    break;
                case 1:
                    if (score > arcadeScores[offset]) {
                        addArcadeScore(score - arcadeScores[offset]);
                        arcadeScores[offset] = score;
                        arcadeExtras[offset] = bias;
                    }
                    break;
                case 2:
                    if (score > adventureScores[offset]) {
                        addAdventureScore(score - adventureScores[offset]);
                        adventureScores[offset] = score;
                        adventureExtras[offset] = bias;
                    }
                    break;
                case 3:
                    // Example: startLevel 1, score 40 and stored 70 give a weighted 80 > 70, so
                    // "total" grows by 10 and action_survival becomes 80; no per-mode stat or
                    // achievement check is touched here.
                    int survival = ((StorageSession) this).getStat("action_survival");
                    if ((GameMain.instance.startLevel + 1) * score > survival) {
                        addToStat("total", (startLevel + 1) * score - survival);
                        setStat("action_survival", (GameMain.instance.startLevel + 1) * score);
                    }
                    break;
                case 4:
                    int arcadeSurvival = ((StorageSession) this).getStat("arcade_survival");
                    if ((GameMain.instance.startLevel + 1) * score > arcadeSurvival) {
                        addToStat("total", (startLevel + 1) * score - arcadeSurvival);
                        setStat("arcade_survival", (startLevel + 1) * score);
                    }
            }
        } else {
            switch (index) {
                case 0:
                case 3:
                    int survival = ((StorageSession) this).getStat("action_survival");
                    if ((GameMain.instance.startLevel + 1) * score > survival) {
                        addToStat("total", (startLevel + 1) * score - survival);
                        setStat("action_survival", (GameMain.instance.startLevel + 1) * score);
                    }
                    break;
                case 1:
                case 4:
                    int arcadeSurvival2 = ((StorageSession) this).getStat("arcade_survival");
                    if ((GameMain.instance.startLevel + 1) * score > arcadeSurvival2) {
                        addToStat("total", (startLevel + 1) * score - arcadeSurvival2);
                        setStat("arcade_survival", (GameMain.instance.startLevel + 1) * score);
                    }
            }
        }
        save();
    }

    @Override
    protected void onItemBought(int index, int status, int extra) {
        boolean shopPurchase = false;
        if (status == 0) {
            switch (index) {
                case 0:
                    adventureCoins += 100;
                    save();
                    break;
                case 1:
                    arcadeCoins += 100;
                    save();
                    break;
                case 2:
                    actionCoins += 100;
                    save();
                    break;
                case 3:
                    arcadeSurvivalCoins += 100;
                    save();
                    break;
                case 4:
                    actionSurvivalCoins += 100;
                    save();
                    break;
                case 5:
                case 6:
                case 7:
                case 8: {
                    shopPurchase = true;
                    break;
                }
                case 9:
                    fillUnsetSlots(2);
                    save();
                    shopPurchase = true;
                    break;
                case 10:
                    fillUnsetSlots(1);
                    save();
                    shopPurchase = true;
                    break;
                case 11:
                    fillUnsetSlots(0);
                    save();
                    shopPurchase = true;
                    break;
            }
            if (shopPurchase) {
                GameSettings.setBoolean("purchased" + index, true);
                GameSettings.commit();
            } else {
                StoreScreen.markRefresh();
            }
        }
    }

    @Override
    protected boolean isItemAvailable(int index) {
        boolean available = true;
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                // break here keeps available true for an item not yet bought.
                if (!GameMain.isPurchased(index)) break;
                available = false;
                break;
            default:
                available = false;
        }
        return available;
    }

    @Override
    protected void onItemCanceled(int index, int status, int extra) {
    }

    /**
     * Example: with startLevel 1, a slot holding -1 or 0 becomes 2, while a slot already at 3
     * stays 3; achievements are checked before the save.
     */
    public void unlockActionLevel(int slot) {
        actionUnlocks[slot] = Math.max(startLevel + 1, actionUnlocks[slot]);
        progressData.checkAchievements();
        save();
    }

    public void unlockArcadeLevel(int slot) {
        arcadeUnlocks[slot] = Math.max(startLevel + 1, arcadeUnlocks[slot]);
        progressData.checkAchievements();
        save();
    }

    public void unlockAdventureLevel(int slot) {
        adventureUnlocks[slot] = Math.max(startLevel + 1, adventureUnlocks[slot]);
        progressData.checkAchievements();
        save();
    }

    /**
     * Does not save on its own; recordScore saves after calling it.
     */
    public void addActionScore(int amount) {
        addToStat("action", amount);
        addToStat("total", amount);
        progressData.checkAchievements();
    }

    public void addArcadeScore(int amount) {
        addToStat("arcade", amount);
        addToStat("total", amount);
        progressData.checkAchievements();
    }

    public void addAdventureScore(int amount) {
        addToStat("adventure", amount);
        addToStat("total", amount);
        progressData.checkAchievements();
    }

    @Override
    protected void register() {
        instance = this;
    }

    /**
     * Every unlock becomes -1, then on first run the first five slots of each mode become 0, and
     * adventure slot 0 is opened in every case. The extras arrays, play counters and setting flags
     * are not reset. progressData is replaced by a new AchievementManager, and purchases flagged
     * in GameSettings are reapplied last.
     */
    public void resetProgress() {
        progressData = new AchievementManager();
        for (int slot = 0; slot < 50; ++slot) {
            actionScores[slot] = 0;
            adventureScores[slot] = 0;
            arcadeScores[slot] = 0;
            actionUnlocks[slot] = -1;
            adventureUnlocks[slot] = -1;
            arcadeUnlocks[slot] = -1;
            slotStates[slot] = 0;
            slotScores[slot] = 0;
            slotStars[slot] = 0;
        }
        if (GameSettings.isFirstRun()) {
            for (int slot = 0; slot < 5; ++slot) {
                actionUnlocks[slot] = 0;
                adventureUnlocks[slot] = 0;
                arcadeUnlocks[slot] = 0;
            }
        }
        adventureUnlocks[0] = 0;
        adventureCoins = 0;
        arcadeCoins = 0;
        actionCoins = 0;
        arcadeSurvivalCoins = 0;
        actionSurvivalCoins = 0;
        totalScore = 0;
        coins = 0;
        lives = 3;
        maxHintCount = 2;
        stage = 0;
        unlockPurchasedItems();
    }

    public void recordAdventurePlay() {
        // Counts only while gameMode is 2; recordPlay has no case for 2, so adventure plays are
        // counted only through this method.
        if (GameScreen.gameMode == 2) {
            adventurePlays++;
            progressData.checkAchievements();
        }
    }

    public void recordPlay() {
        // Modes 0 and 3 count as action and 1 and 4 as arcade; any other mode is ignored.
        switch (GameScreen.gameMode) {
            case 0:
            case 3:
                recordActionPlay();
                break;
            case 1:
            case 4:
                recordArcadePlay();
                break;
        }
    }

    public void recordArcadePlay() {
        arcadePlays++;
        progressData.checkAchievements();
    }

    public void recordActionPlay() {
        actionPlays++;
        progressData.checkAchievements();
    }
}
