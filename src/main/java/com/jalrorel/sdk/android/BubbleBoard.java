/*
 * Keeps a hex bubble grid of 14 rows by 16 columns in flat arrays indexed row*16+col and resolves
 * each move on it. A move enters through launchTile or resolveIndices: cells are flagged in
 * toClear by matching, by area or by an explicit list, resolveCells destroys them and applies
 * their specials, and markFloating then flags every cell no longer linked to row 0 for a second
 * pass, followed by scoring, combo effects and sounds. advanceTurn pushes a freshly generated row
 * in at the top and shifts the rest down, while advanceRows drops the top row and shifts upward;
 * rowOffset moves with the rows because neighbour and distance math depend on it. launchTile and
 * resolveIndices reset the shared static counters and the visited scratch array before use, and
 * renderer and hud must be set through their setters before any cells are resolved.
 */
package com.jalrorel.sdk.android;

public class BubbleBoard {
    /**
     * Shared by all boards: points, combo count and floating-cell count of the current move,
     * zeroed at the start of launchTile and resolveIndices and passed to hud.showStats.
     */
    public static int pointsGained = 0;
    public static int comboChain = 0;
    public static int clearedCount = 0;
    public PlayField renderer;
    private ArcadeScreen hud;
    private BubblesLevelData level;
    /**
     * Receives the pending special code as its current colour after a move resolves.
     */
    private Launcher scoreboard;
    /**
     * Number of type-22 cells spawned so far, compared against the time or score threshold in
     * spawnRow so each threshold fires once.
     */
    private int spawnCount;
    /**
     * Per-cell arrays of 224 entries; tileSpecials uses -1 for no special and occupied marks live
     * cells.
     */
    protected int[] tileTypes;
    protected int[] tileSpecials;
    /**
     * Set by flagConnected and loaded from newBombs when a row scrolls in.
     */
    protected boolean[] animated;
    protected boolean[] occupied;
    /**
     * Scratch flags for the recursive traversals, which only work if it is cleared before each
     * one.
     */
    private boolean[] visited;
    /**
     * Cells pending destruction; resolveCells consumes and resets each flag.
     */
    private boolean[] toClear;
    /**
     * One-row buffers that spawnRow fills and scrollDown copies into row 0, so spawnRow must run
     * first.
     */
    private int[] newTypes;
    private int[] newSpecials;
    private boolean[] newBombs;
    /**
     * -1 means nothing pending; set while resolving wave 0 and consumed and reset at the end of
     * launchTile, resolveIndices and explodeAt.
     */
    public int pendingComboTier;
    public int pendingEffect;
    /**
     * One flag per row: hexDistance places shifted rows at col+0.5 and others at col+1.0, and
     * getNeighbors uses different diagonal offsets for them.
     */
    protected boolean[] rowOffset;

    public BubbleBoard(final BubblesLevelData levelData, final Launcher arena) {
        level = levelData;
        scoreboard = arena;
        tileTypes = new int[224];
        tileSpecials = new int[224];
        animated = new boolean[224];
        occupied = new boolean[224];
        visited = new boolean[224];
        toClear = new boolean[224];
        newTypes = new int[16];
        newSpecials = new int[16];
        newBombs = new boolean[16];
        pendingComboTier = -1;
        pendingEffect = -1;
        rowOffset = new boolean[14];
        // Row 0 starts shifted and each following row flips, giving true, false, true and so on.
        rowOffset[0] = true;
        for (int r = 1; r < 14; ++r) {
            rowOffset[r] = !rowOffset[r - 1];
        }
    }

    /**
     * Destroys each flagged cell, passing wave to the renderer, and returns how many went; callers
     * use 0 for the direct clear, 1 for the floating pass and 2 for board removal, and only wave 0
     * runs specials.
     */
    private int resolveCells(final int wave) {
        int count = 0;
        for (int i = 0; i < 224; ++i) {
            if (toClear[i]) {
                ++count;
                renderer.destroyCell(i, wave);
                // occupied and toClear are reset before the special runs, so a nested explodeAt
                // neither counts nor destroys this cell again.
                occupied[i] = false;
                toClear[i] = false;
                if (wave == 0 && tileSpecials[i] != -1) {
                    switch (tileSpecials[i]) {
                        // Precedence is 20 over 11 over 10: a lower tier never overwrites a higher
                        // one already pending in the same move.
                        case 10: {
                            if (pendingComboTier == 20) {
                                break;
                            }
                            if (pendingComboTier == 11) {
                                break;
                            }
                            pendingComboTier = 10;
                            break;
                        }
                        case 11: {
                            if (pendingComboTier == 20) {
                                break;
                            }
                            pendingComboTier = 11;
                            break;
                        }
                        case 20: {
                            pendingComboTier = 20;
                            break;
                        }
                        case 18:
                        case 14:
                        case 15:
                        case 21: {
                            // Only the last of these codes met in index order stays pending.
                            pendingEffect = tileSpecials[i];
                            break;
                        }
                        case 12: {
                            // Flags every occupied cell of this cell's colour and resolves them
                            // inside this loop; cells cleared there are already unflagged when
                            // this loop reaches them.
                            explodeAt(tileTypes[i]);
                            SoundManager.playEffect("cbomb_tr.ogg");
                            break;
                        }
                        case 8: {
                            hud.startBoost();
                            break;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Runs the clear, floating and scoring sequence of launchTile for one colour but adds to the
     * static counters without zeroing them, so the triggering move's totals include it.
     */
    private void explodeAt(final int colorIdx) {
        for (int i = 0; i < 224; ++i) {
            visited[i] = false;
            if (occupied[i] && tileTypes[i] == colorIdx) {
                toClear[i] = true;
            }
        }
        int points = resolveCells(0);
        if (points > 0) {
            GameStats.addScore(points, 0);
            BubbleBoard.pointsGained += GameStats.lastPoints;
        }
        markFloating();
        int bonus = resolveCells(1);
        if (bonus > 0) {
            GameStats.addScore(bonus, 1);
            BubbleBoard.pointsGained += GameStats.lastPoints;
            BubbleBoard.clearedCount += bonus;
        }
        // A combined clear above 25 cells, e.g. 20 direct plus 6 floating, calls
        // GameStats.setLocked(true).
        if (points + bonus > 25) {
            GameStats.setLocked(true);
        }
        if (pendingComboTier != -1) {
            renderer.startEffect(pendingComboTier);
            pendingComboTier = -1;
        }
        if (pendingEffect != -1) {
            switch (pendingEffect) {
                case 15: {
                    SoundManager.playEffect("bomb_tr.ogg");
                    break;
                }
                case 14: {
                    SoundManager.playEffect("rain_tr.ogg");
                    break;
                }
                case 18: {
                    SoundManager.playEffect("dbomb_tr.ogg");
                    break;
                }
            }
            // The pending code becomes the launcher's colour, with its sprite from
            // SpriteTypes.forBall.
            scoreboard.setCurrentColor(pendingEffect);
            scoreboard.setRotationX(SpriteTypes.forBall(pendingEffect));
            pendingEffect = -1;
        }
    }

    /**
     * Builds the next top row in the new* buffers: random colours, at most one type-22 cell once a
     * spawn threshold is passed, then a rolled number of specials on the other slots.
     */
    private void spawnRow() {
        for (int i = 0; i < 16; ++i) {
            newTypes[i] = MathUtil.randomInt(level.getAvailableColors());
            newBombs[i] = false;
        }
        int progress = 0;
        switch (GameScreen.gameMode) {
            case 0: {
                // The per-level slot is stageNumber*10 + levelNumber (stage 2, level 3 gives slot
                // 23); which table is read depends on GameScreen.gameMode.
                progress = GameMain.instance.slotStars[SceneManager.stageNumber * 10 + SceneManager.levelNumber];
                break;
            }
            case 1: {
                progress = GameMain.instance.slotScores[SceneManager.stageNumber * 10 + SceneManager.levelNumber];
                break;
            }
            case 2: {
                progress = GameMain.instance.slotStates[SceneManager.stageNumber * 10 + SceneManager.levelNumber];
                break;
            }
        }
        int filled = 0;
        // Level mode spawns when gameSeconds*scoreLimit/completeTime exceeds spawnCount (40*5/100
        // = 2 > 1) and progress is under 10; endless mode spawns when the score beats both
        // (spawnCount+1) times the start level's cost value and the stored arcade_survival stat.
        if (((FrameTimer.getGameSeconds() * level.getScoreLimit()) / level.getCompleteTime() > spawnCount && progress < 10 && !GameScreen.endlessMode) || (GameScreen.endlessMode && GameStats.getScore() > (spawnCount + 1) * GameTables.costValues[GameMain.instance.startLevel] && GameStats.getScore() > ((StorageSession) GameMain.instance).getStat("arcade_survival"))) {
            final int bombSlot = MathUtil.randomInt(16);
            newTypes[bombSlot] = 22;
            newBombs[bombSlot] = true;
            ++spawnCount;
            filled = 1;
        }
        final int specialCount = RollTable.rollSuccesses();
        for (int i = 0; i < 16; ++i) {
            newSpecials[i] = -1;
        }
        // Counts free slots; the loop ends early once all 16 carry something.
        int remaining = 16 - filled;
        for (int s = 0; s < specialCount && remaining > 0; ++s) {
            // target is a rank among free slots, pushed one further by each skipped slot: with the
            // type-22 cell at slot 3 and target 4, slots 0, 1, 2 and 4 are passed and slot 5 gets
            // the special.
            int target = MathUtil.randomInt(remaining);
            for (int j = 0; j < 16; ++j) {
                if (newSpecials[j] != -1 || newTypes[j] == 22) {
                    ++target;
                } else if (j == target) {
                    --remaining;
                    newSpecials[j] = RollTable.pickWeightedIndex();
                    break;
                }
            }
        }
    }

    /**
     * Depth-first flood over occupied, edge-valid neighbours marking each reached cell visited;
     * recursion depth grows with the size of the connected group.
     */
    private void markConnected(final int idx) {
        visited[idx] = true;
        final int[] neighbors = new int[6];
        getNeighbors(idx, neighbors);
        for (int i = 0; i < 6; ++i) {
            if (areNeighbors(idx, neighbors[i]) && occupied[neighbors[i]] && !visited[neighbors[i]]) {
                markConnected(neighbors[i]);
            }
        }
    }

    /**
     * Flags occupied cells reached from `from` through occupied cells, skipping the start itself
     * at distance 0; cells at distance 2 or more are flagged but not expanded.
     */
    private void markConnectedLimited(final int idx, final int from) {
        visited[idx] = true;
        final int dist = hexDistance(idx, from);
        if (dist != 0) {
            toClear[idx] = true;
        }
        if (dist < 2) {
            final int[] neighbors = new int[6];
            getNeighbors(idx, neighbors);
            for (int i = 0; i < 6; ++i) {
                if (areNeighbors(idx, neighbors[i]) && occupied[neighbors[i]] && !visited[neighbors[i]]) {
                    markConnectedLimited(neighbors[i], from);
                }
            }
        }
    }

    /**
     * Rows apart plus the horizontal gap left after each row step covers half a column. With row 0
     * shifted, cells 0 and 17 give dr 1 and |0.5-2.0|-0.5 = 1, so distance 2, while cells 0 and 16
     * give 0 + 1 = 1.
     */
    private int hexDistance(final int a, final int b) {
        if (a == b) {
            return 0;
        }
        final int ar = a / 16;
        final int ac = a % 16;
        final boolean aShift = rowOffset[ar];
        final int br = b / 16;
        final int bc = b % 16;
        final boolean bShift = rowOffset[br];
        final int dr = Math.abs(ar - br);
        float dc = Math.abs(ac * 1.0f + (aShift ? 0.5f : 1.0f) - (bc * 1.0f + (bShift ? 0.5f : 1.0f))) - (dr * 0.5f);
        if (dc < 0.0f) {
            dc = 0.0f;
        }
        // The cast truncates, so a leftover half column counts as zero.
        return (int) dc + dr;
    }

    /**
     * Moves rows 0–12 to 1–13 and installs the new* buffers as row 0; arraycopy handles the
     * overlapping ranges as if through a temporary copy, and row 13's old contents are discarded.
     */
    private void scrollDown() {
        System.arraycopy(tileTypes, 0, tileTypes, 16, 208);
        System.arraycopy(newTypes, 0, tileTypes, 0, 16);
        System.arraycopy(tileSpecials, 0, tileSpecials, 16, 208);
        System.arraycopy(newSpecials, 0, tileSpecials, 0, 16);
        System.arraycopy(animated, 0, animated, 16, 208);
        System.arraycopy(newBombs, 0, animated, 0, 16);
        System.arraycopy(occupied, 0, occupied, 16, 208);
        // The new row is always fully occupied.
        for (int i = 0; i < 16; ++i) {
            occupied[i] = true;
        }
        System.arraycopy(rowOffset, 0, rowOffset, 1, 13);
        // Keeps rows alternating after the shift.
        rowOffset[0] = !rowOffset[1];
    }

    /**
     * If the match search leaves the cell unflagged it is drawn, and colours below 8 call
     * updateCombo(false); if flagged, the cell stays unoccupied and colours below 8 or 14 call
     * updateCombo(true).
     */
    private void placeTile(final int idx, final int colorIdx) {
        tileTypes[idx] = colorIdx;
        // Set before matching so neighbours count this cell when the search recurses back through
        // it.
        occupied[idx] = true;
        tileSpecials[idx] = -1;
        animated[idx] = false;
        markMatchGroup(idx, colorIdx);
        if (!toClear[idx]) {
            renderer.placeCell(idx, colorIdx, -1);
            renderer.releaseCell(idx);
            if (colorIdx < 8) {
                GameStats.updateCombo(false);
            }
            SoundManager.playEffect("sl0_" + ColorPicker.random.nextInt(3) + ".ogg");
        } else {
            occupied[idx] = false;
            if (colorIdx < 8 || colorIdx == 14) {
                GameStats.updateCombo(true);
            }
        }
    }

    /**
     * True when row 13, indices 208–223, holds no cell.
     */
    private boolean isBottomRowEmpty() {
        for (int i = 0; i < 16; ++i) {
            if (occupied[223 - i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts neighbours matching colorIdx, with 14 matching any colour on either side and a placed
     * 14 starting at 2, recursing into unvisited matches with their own colour. Two or more
     * matches flag the cell and its same-colour neighbours: for a line A-B-C placed at A, A finds
     * 1, B finds 2 and flags A, B and C.
     */
    private void markMatchGroup(final int idx, final int colorIdx) {
        visited[idx] = true;
        final int[] neighbors = new int[6];
        int matches = 0;
        getNeighbors(idx, neighbors);
        if (colorIdx == 14) {
            matches = 2;
        }
        for (int i = 0; i < 6; ++i) {
            if (areNeighbors(idx, neighbors[i]) && occupied[neighbors[i]] && (colorIdx == tileTypes[neighbors[i]] || tileTypes[neighbors[i]] == 14 || colorIdx == 14)) {
                ++matches;
                if (!visited[neighbors[i]]) {
                    markMatchGroup(neighbors[i], tileTypes[neighbors[i]]);
                }
            }
        }
        if (matches > 1) {
            toClear[idx] = true;
            for (int i = 0; i < 6; ++i) {
                if (areNeighbors(idx, neighbors[i]) && occupied[neighbors[i]] && (colorIdx == tileTypes[neighbors[i]] || colorIdx == 14)) {
                    toClear[neighbors[i]] = true;
                }
            }
        }
    }

    /**
     * True when row 1, indices 16–31, holds no cell.
     */
    private boolean isSecondRowEmpty() {
        for (int i = 0; i < 16; ++i) {
            if (occupied[i + 16]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Floods from each occupied row-0 cell and flags every occupied cell not reached for the next
     * resolve pass.
     */
    private void markFloating() {
        for (int i = 0; i < 224; ++i) {
            visited[i] = false;
        }
        for (int col = 0; col < 16; ++col) {
            if (occupied[col]) {
                markConnected(col);
            }
        }
        for (int i = 0; i < 224; ++i) {
            if (occupied[i] && !visited[i]) {
                toClear[i] = true;
            }
        }
    }

    /**
     * Codes below the level's colour count are placed and matched, 15 flags the area around idx
     * without placing a tile, and 14 is placed matching any colour; other codes leave the board
     * unchanged but still run the resolve and scoring steps.
     */
    public void launchTile(final int idx, final int colorIdx) {
        for (int i = 0; i < 224; ++i) {
            visited[i] = false;
        }
        if (colorIdx < level.getAvailableColors()) {
            placeTile(idx, colorIdx);
        } else {
            switch (colorIdx) {
                case 15: {
                    markConnectedLimited(idx, idx);
                    SoundManager.playEffect("bomb.ogg");
                    break;
                }
                case 14: {
                    placeTile(idx, colorIdx);
                    SoundManager.playEffect("rainbow.ogg");
                    break;
                }
            }
        }
        BubbleBoard.clearedCount = (BubbleBoard.comboChain = (BubbleBoard.pointsGained = 0));
        int points = resolveCells(0);
        // A non-empty direct clear by a colour below 8 scores one extra cell (3 matched score as
        // 4); a type-15 shot instead reports its count as bomb kills and damage.
        if (points > 0 && colorIdx < 8) {
            ++points;
        } else if (colorIdx == 15) {
            GameMain.instance.progressData.addBombKill(points);
            GameStats.addDamage(points);
        }
        if (points > 0) {
            GameStats.addScore(points, 0);
            BubbleBoard.pointsGained += GameStats.lastPoints;
            BubbleBoard.comboChain = GameStats.getComboCount();
        }
        markFloating();
        final int bonus = resolveCells(1);
        if (bonus > 0) {
            GameStats.addScore(bonus, 1);
            BubbleBoard.pointsGained += GameStats.lastPoints;
            BubbleBoard.clearedCount += bonus;
        }
        // Type-15 shots never show the stats popup.
        if ((BubbleBoard.pointsGained > 0 || BubbleBoard.comboChain > 1 || BubbleBoard.clearedCount > 0) && colorIdx != 15) {
            hud.showStats(BubbleBoard.pointsGained, BubbleBoard.comboChain, BubbleBoard.clearedCount, renderer.getCellX(idx), renderer.getCellY(idx));
        }
        if (points + bonus > 25) {
            GameStats.setLocked(true);
        }
        if (pendingComboTier != -1) {
            renderer.startEffect(pendingComboTier);
            pendingComboTier = -1;
        }
        if (pendingEffect != -1) {
            switch (pendingEffect) {
                case 15: {
                    SoundManager.playEffect("bomb_tr.ogg");
                    break;
                }
                case 14: {
                    SoundManager.playEffect("rain_tr.ogg");
                    break;
                }
                case 18: {
                    SoundManager.playEffect("dbomb_tr.ogg");
                    break;
                }
            }
            scoreboard.setCurrentColor(pendingEffect);
            scoreboard.setRotationX(SpriteTypes.forBall(pendingEffect));
            pendingEffect = -1;
        }
    }

    // Six hex neighbours of a cell; shifted rows use different diagonal offsets.
    protected void getNeighbors(final int idx, final int[] out) {
        // Shifted rows reach up to idx-17/-16 and down to idx+15/+16, unshifted rows to -16/-15
        // and +16/+17; results can leave the board or wrap a row, so callers filter them with
        // areNeighbors.
        final int row = idx / 16;
        out[0] = idx - (rowOffset[row] ? 17 : 16);
        out[1] = idx - (rowOffset[row] ? 16 : 15);
        out[2] = idx - 1;
        out[3] = idx + 1;
        out[4] = idx + (rowOffset[row] ? 15 : 16);
        out[5] = idx + (rowOffset[row] ? 16 : 17);
    }

    public void setRenderer(final PlayField r) {
        renderer = r;
    }

    public void setHud(final ArcadeScreen h) {
        hud = h;
    }

    /**
     * Flags the listed cells, skipping -1 entries and empty cells, then runs the floating pass and
     * scoring; activeSpecial 22 calls addScore(1, 3), while 18 and 21 count the direct clear as
     * damage.
     */
    public void resolveIndices(final int[] cleared, final int count, final int activeSpecial) {
        for (int i = 0; i < 224; ++i) {
            visited[i] = false;
        }
        for (int i = 0; i < count; ++i) {
            if (cleared[i] != -1 && occupied[cleared[i]]) {
                toClear[cleared[i]] = true;
            }
        }
        BubbleBoard.clearedCount = (BubbleBoard.comboChain = (BubbleBoard.pointsGained = 0));
        int points = resolveCells(0);
        if (points > 0) {
            GameStats.addScore(points, 0);
            BubbleBoard.pointsGained += GameStats.lastPoints;
            BubbleBoard.comboChain = GameStats.getComboCount();
        }
        markFloating();
        final int bonus = resolveCells(1);
        if (bonus > 0) {
            GameStats.addScore(bonus, 1);
            BubbleBoard.pointsGained += GameStats.lastPoints;
            BubbleBoard.clearedCount += bonus;
        }
        if (activeSpecial == 22) {
            GameStats.addScore(1, 3);
            BubbleBoard.pointsGained += GameStats.lastPoints;
        } else if (activeSpecial == 18 || activeSpecial == 21) {
            GameStats.addDamage(points);
            if (activeSpecial == 18) {
                SoundManager.playEffect("dbomb_tr.ogg");
            }
        }
        if (points + bonus > 25) {
            GameStats.setLocked(true);
        }
        if (pendingComboTier != -1) {
            renderer.startEffect(pendingComboTier);
            pendingComboTier = -1;
        }
        if (pendingEffect != -1) {
            switch (pendingEffect) {
                case 15: {
                    SoundManager.playEffect("bomb_tr.ogg");
                    break;
                }
                case 14: {
                    SoundManager.playEffect("rain_tr.ogg");
                    break;
                }
                case 18: {
                    SoundManager.playEffect("dbomb_tr.ogg");
                    break;
                }
            }
            scoreboard.setCurrentColor(pendingEffect);
            scoreboard.setRotationX(SpriteTypes.forBall(pendingEffect));
            pendingEffect = -1;
        }
    }

    /**
     * Returns false after enabling auto speed, with no shift, when row 1 is already empty;
     * otherwise removes row 0, shifts all rows up one and leaves row 13 empty.
     */
    public boolean advanceRows() {
        if (isSecondRowEmpty()) {
            GameStats.setAutoSpeed(true);
            return false;
        }
        for (int i = 0; i < 16; ++i) {
            if (occupied[i]) {
                toClear[i] = true;
            }
        }
        // Wave 2 destroys row 0 without running its specials before row 1 overwrites its data.
        resolveCells(2);
        System.arraycopy(tileTypes, 16, tileTypes, 0, 208);
        System.arraycopy(tileSpecials, 16, tileSpecials, 0, 208);
        System.arraycopy(animated, 16, animated, 0, 208);
        System.arraycopy(occupied, 16, occupied, 0, 208);
        for (int i = 208; i < 224; ++i) {
            occupied[i] = false;
        }
        System.arraycopy(rowOffset, 1, rowOffset, 0, 13);
        // Keeps alternation for the new bottom row.
        rowOffset[13] = !rowOffset[12];
        return true;
    }

    protected boolean isValidIndex(final int idx) {
        return idx >= 0 && idx < 224;
    }

    /**
     * Uses wave 2, so no specials run and nothing is scored.
     */
    public void clearBoard() {
        for (int i = 0; i < 224; ++i) {
            if (occupied[i]) {
                toClear[i] = true;
            }
        }
        resolveCells(2);
    }

    /**
     * Marks cells up to distance 3 along occupied paths with renderer.applyEffect and the animated
     * flag, skipping `from` itself. Neighbours are claimed as visited before any recursion so
     * other branches cannot take them, and a type-22 cell does not expand.
     */
    protected void flagConnected(final int idx, final int from) {
        visited[idx] = true;
        final int dist = hexDistance(idx, from);
        if (dist != 0) {
            renderer.applyEffect(idx, dist, 5);
            animated[idx] = true;
        }
        if (dist < 3) {
            final int[] neighbors = new int[6];
            final boolean[] visitNeighbor = new boolean[6];
            getNeighbors(idx, neighbors);
            for (int i = 0; i < 6; ++i) {
                if (areNeighbors(idx, neighbors[i]) && occupied[neighbors[i]] && !visited[neighbors[i]] && tileTypes[idx] != 22) {
                    visitNeighbor[i] = true;
                    visited[neighbors[i]] = true;
                }
            }
            for (int i = 0; i < 6; ++i) {
                if (visitNeighbor[i]) {
                    flagConnected(neighbors[i], from);
                }
            }
        }
    }

    // Returns true when the bottom row is occupied and no new row can be pushed in.
    public boolean advanceTurn() {
        if (isBottomRowEmpty()) {
            // spawnRow must fill the buffers before scrollDown copies them.
            spawnRow();
            scrollDown();
            return false;
        }
        return true;
    }

    /**
     * Rejects off-board indices and pairs that wrap across the side edges: from column 0 nothing
     * in column 15 counts, and from column 15 nothing in column 0, so idx 16 and 15 are not
     * neighbours.
     */
    protected boolean areNeighbors(final int idx, final int nb) {
        return isValidIndex(nb) && ((idx % 16 == 0) ? (nb % 16 != 15) : (idx % 16 != 15 || nb % 16 != 0));
    }
}
