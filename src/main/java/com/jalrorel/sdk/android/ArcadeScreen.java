package com.jalrorel.sdk.android;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Arcade screen for one level cell. It owns the shots in flight, resolves their hits on the board,
 * and drives boost, firing readiness and the ending each frame.
 */
public class ArcadeScreen extends GameScreen {

    public ArcadeScreen(int row, int column)
    {
        super(1);

        chapter = row;
        level = column;

        score = -1;

        // The map is prepared before its weights and chance feed RollTable, so every
        // pickColumnType call after this uses this level's tables.
        stageMap = LevelLoader.loadLevelCell(chapter, level);
        stageMap.fillBonusValues();
        RollTable.setWeights(stageMap.getBonusValues());
        RollTable.setRolls(16);
        RollTable.setChance(stageMap.getBonusFrequency());

        board = new Launcher();
        board.setStage(this);
        bubbleBoard = new BubbleBoard(stageMap, board);
        bubbleBoard.setHud(this);
        playField = new PlayField(bubbleBoard, stageMap);
        bubbleBoard.setRenderer(playField);

        shots = new ArrayList();
        finished = new ArrayList();
        gameOver = false;

        ballSpeed = stageMap.getScreenHeight();
        // stepSize is half and searchStep a third of the smaller cell dimension; row height 30 and
        // cell width 40 give 15 and 10.
        stepSize = Math.min(playField.getRowHeight(), playField.getCellWidth()) / 2.0f;
        searchStep = Math.min(playField.getRowHeight(), playField.getCellWidth()) / 3.0f;
    }

    private BubbleBoard bubbleBoard;
    private PlayField playField;
    private List shots, finished;
    private boolean gameOver;

    private float ballSpeed, stepSize, searchStep;
    private boolean ready;
    private long readyTime;

    private boolean boosted;
    private long boostUntil;
    public static long NO_TIME = -1L;

    private Point2D tmpPos = new Point2D();
    private Point2D tmpDir = new Point2D();

    /**
     * Tests whether the shot touches a cell: first at its current point, then after moves of at
     * most stepSize along tmpDir. tmpPos and tmpDir keep the last tested point, and
     * findNearestCell reads them.
     */
    private boolean canReach(PathWalker pillarSprite) {
        boolean foundPos = false;

        tmpPos.setX(pillarSprite.x);
        tmpPos.setY(pillarSprite.y);
        tmpDir.setX(pillarSprite.getHeight());
        tmpDir.setY(pillarSprite.getWidth());

        if(playField.checkCollision(tmpPos.getX(), tmpPos.getY(), pillarSprite.getAngle())) {
            foundPos = true;
        } else {
            float leftDepth = pillarSprite.getDepth();
            // A do-while, so at least one move is tested even when the depth is no larger than
            // stepSize.
            do {
                float moveDepth = Math.min(leftDepth, stepSize);

                // advance in fly direction
                pillarSprite.onHit(moveDepth, tmpPos, tmpDir);

                if(playField.checkCollision(tmpPos.getX(), tmpPos.getY(), pillarSprite.getAngle())) {
                    foundPos = true;
                    break;
                }

                leftDepth -= stepSize;
            } while (leftDepth > 0);
        }

        return foundPos;
    }

    private int pendingPoints, pendingCleared;
    
    /**
     * Sweeps the pillar through its depth in small sub-steps and resolves every neighbour cell it
     * touches. Points and cleared counts are summed into pendingPoints and pendingCleared. Each
     * sub-step that finds a neighbour spends one from index2. Always returns true.
     */
    private boolean resolveMatches(Shot pillar, int type) {
        pendingPoints = 0;
        pendingCleared = 0;
        
        int spikesLeft = pillar.getIndex2();
        // At least one step; depth 30 and stepSize 12 give 30 / 4 = 7 steps of about 4.29. The
        // local stepSize shadows the field from here on.
        int stepsCount = Math.max(1, (int) (pillar.getDepth() / (stepSize/3)));
        float stepSize = pillar.getDepth() / stepsCount;
        int[] neighbours = new int[7];

        for(int i=0;i<stepsCount;i++) {
            pillar.moveStep(stepSize, true);

            // collectNeighbours fills only the slots it finds, so every slot is reset to -1, which
            // means empty.
            for(int n=0;n<neighbours.length;n++){
                neighbours[n] = -1;
            }

            playField.collectNeighbours(pillar.x, pillar.y, pillar.getAngle(), neighbours);
            boolean anyFound = false;
            for (int n=0;n<neighbours.length;n++) {
                if(neighbours[n] != -1) {
                    anyFound = true;
                    break;
                }
            }

            if (anyFound) {
                // BubbleBoard reports its result in static fields, so they are read right after
                // this call, before the next resolve overwrites them.
                bubbleBoard.resolveIndices(neighbours, neighbours.length, type);
                pendingPoints += BubbleBoard.pointsGained;
                pendingCleared += BubbleBoard.clearedCount;

                spikesLeft--;
                pillar.setIndex2(spikesLeft);
            }
        }

        return true;
    }

    /**
     * Must run after canReach, whose tmpPos and tmpDir it reuses. Rows 0 to 13 count as the field.
     * Reaching row 14 or beyond sets gameOver. Returns the cell index, or -1.
     */
    private int findNearestCell(PathWalker sprite) {
        int result = -1;
        int destIndex = -1;

        // get cell at pill position
        int yIndex = playField.rowAt(tmpPos.getY());
        destIndex = playField.cellAtPoint(tmpPos);

        if(destIndex == -1 && yIndex >= 0 && yIndex < 14) {

            // reverse fly direction
            tmpDir.setX(-tmpDir.getX());
            tmpDir.setY(-tmpDir.getY());

            // search back along the path
            while(destIndex == -1 && yIndex >= 0 && yIndex < 14) {

                sprite.onHit(searchStep, tmpPos, tmpDir);

                yIndex = playField.rowAt(tmpPos.getY());
                destIndex = playField.cellAtPoint(tmpPos);
            }
        }

        if(yIndex >= 14) {
            gameOver = true;
        } else {
            if(destIndex != -1) {
                result = destIndex;
            }
        }

        return result;
    }

    // pick another color when the current one is no longer on the field
    private void prepareColor() {
        int current = board.getCurrentColor();
        // Values of 8 and above are kept; only a plain color no longer on the field is replaced.
        if (current < 8 && !playField.hasType(current)) {
            int color = playField.pickColumnType();
            board.setCurrentColor(color);
            board.setRotation(SpriteTypes.forBall(color), 0, 0);
        }
    }

    /**
     * Runs once per frame. Each shot keeps flying, spends one more sweep of a multi-hit type, or
     * is marked destroyed. Removal waits until after this loop.
     */
    private void updateShots() {
        for (Iterator itr = shots.iterator(); itr.hasNext();) {
            Shot pillarSprite = (Shot)itr.next();

            int type = pillarSprite.getAnimType();

            if (playField.isInside(pillarSprite.x, pillarSprite.y)) {

                if (canReach(pillarSprite)) {

                    // Type 18 sweeps while index2 > 0 (launchShot sets 15), then reports the
                    // summed score once and is destroyed.
                    if(type == 18) { // fire / magic bomb
                        if(pillarSprite.getIndex2() > 0) {
                            if(resolveMatches(pillarSprite, 18)) {
                                if (pendingPoints > 0) pillarSprite.addScore(pendingPoints);
                                if (pendingCleared != 0) pillarSprite.addPassCount(pendingCleared);
                            }

                            pillarSprite.update();
                            continue;
                        } else {
                            // пробросы закончились - уничтожаем прицел и создаем анимацию на сумму наступивших эффектов:
                            if(pillarSprite.getScore()>0) {
                                GameStats.updateCombo(true);
                                float y = pillarSprite.y;
                                // A shot below the field shows its stats 50 above the bottom edge
                                // instead.
                                if (pillarSprite.y > Config.fieldHeight) {
                                    y = Config.fieldHeight - 50.f;
                                }
                                showStats(pillarSprite.getScore(), GameStats.getComboCount(),
                                        pillarSprite.getPassCount(),
                                        pillarSprite.x, y);
                            } else {
                                GameStats.updateCombo(false);
                            }
                            pillarSprite.markDestroyed(true);
                            continue;
                        }
                    } else if(type == 21) { // freeze cube
                        // Type 21 starts with 5 sweeps. Once they are spent it becomes type 15 and
                        // is handled as a bomb on the next frame.
                        if(pillarSprite.getIndex2() > 0) {
                            if(resolveMatches(pillarSprite, 21)) {
                                if (pendingPoints > 0) pillarSprite.addScore(pendingPoints);
                                if (pendingCleared != 0) pillarSprite.addPassCount(pendingCleared);
                            }
                            pillarSprite.update();
                            continue;
                        }
                        // no more freezes, continue as a bomb
                        else {
                            pillarSprite.setAnimType(15);
                            pillarSprite.update();
                            continue;
                        }
                    } else if(type == 15) { // bomb
                        // find nearest cell with color
                        int insertedAt = findNearestCell(pillarSprite);

                        // explode
                        if(insertedAt!=-1) {
                            GameStats.updateCombo(true);
                            int launchTo = insertedAt;
                            bubbleBoard.launchTile(insertedAt, 15);
                            // The shown result adds this explosion to what the shot's earlier
                            // sweeps already scored.
                            showStats(BubbleBoard.pointsGained + pillarSprite.getScore(),
                                    GameStats.getComboCount(),
                                    BubbleBoard.clearedCount + pillarSprite.getPassCount(),
                                    playField.getCellX(launchTo),
                                    playField.getCellY(launchTo));
                        } else {
                            if(pillarSprite.getScore()>0) {
                                GameStats.updateCombo(true);
                                showStats(pillarSprite.getScore(),
                                        GameStats.getComboCount(),
                                        pillarSprite.getPassCount(),
                                        pillarSprite.x,
                                        Config.fieldHeight - 50.f);
                            } else {
                                GameStats.updateCombo(false);
                            }
                        }

                        pillarSprite.markDestroyed(true);
                        continue;
                    }

                    int destIndex = -1;

                    // When the play field reports a target, that single cell is resolved as type
                    // 22 and the shot is not inserted.
                    if(playField.targetFound) {
                        destIndex = playField.targetIndex;
                        int insertedAt = destIndex;
                        int[] ext = new int[] {insertedAt};
                        GameStats.updateCombo(true);
                        bubbleBoard.resolveIndices(ext, ext.length, 22);
                        showStats(BubbleBoard.pointsGained, BubbleBoard.comboChain, BubbleBoard.clearedCount, playField.getCellX(insertedAt),
                                    playField.getCellY(insertedAt));
                    } else {
                        int insertedAt = findNearestCell(pillarSprite);
                        int launchTo = insertedAt;
                        // -1 means no cell was found, and the shot is dropped without insertion.
                        if(launchTo != -1) {
                            bubbleBoard.launchTile(insertedAt, pillarSprite.getAnimType());
                        }
                    }

                    pillarSprite.markDestroyed(true);
                    continue;
                } else {
                    pillarSprite.update();
                    continue;
                }
            }  else {
                // The shot left the field. Multi-hit types still report what they scored; every
                // other type breaks the combo.
                if(type == 18 || type == 21 || type == 15) {
                    if(pillarSprite.getScore()>0) {
                        GameStats.updateCombo(true);
                        showStats(BubbleBoard.pointsGained + pillarSprite.getScore(),
                                GameStats.getComboCount(),
                                BubbleBoard.clearedCount + pillarSprite.getPassCount(),
                                pillarSprite.x,
                                Config.fieldHeight - 50.f);
                    } else {
                        GameStats.updateCombo(false);
                    }
                } else {
                    GameStats.updateCombo(false);
                }
                pillarSprite.markDestroyed(true);
            }
        }

        // remove all destroyed sprites from shots list:
        if(PathWalker.anyChanged) {
            for (Iterator itrB = shots.iterator(); itrB.hasNext();) {
                PathWalker sprite = (PathWalker)itrB.next();
                if(sprite.isDestroyed()) {
                    board.releaseBall((Shot)sprite);
                    finished.add(sprite);
                }
            }

            shots.removeAll(finished);
            finished.clear();
            PathWalker.anyChanged = false;
        }
    }

    /**
     * Takes the next ball from the board and resets its per-shot counters. It is queued in flight,
     * the next ball and color are prepared, and firing is blocked for 250 ms of game time.
     */
    private void launchShot() {
        Shot pillarSprite = board.obtainBall();

        float displacement = playField.getCellWidth() / 4.f;
        final int type = pillarSprite.getAnimType();

        // Multi-hit types get a wider displacement (cell width / 3 instead of / 4) and a sweep
        // budget in index2: 15 for type 18, 5 for type 21.
        if(type == 18) {
            displacement = playField.getCellWidth() / 3.f;
            pillarSprite.setIndex2(15);
        } else if(type == 21) {
            displacement = playField.getCellWidth() / 3.f;
            pillarSprite.setIndex2(5);
        }

        pillarSprite.setScore(0);
        pillarSprite.setHits(0);
        pillarSprite.setPassCount(0);
        pillarSprite.setAngle(displacement);
        pillarSprite.setSize(ballSpeed);

        shots.add(pillarSprite);

        board.prepareNext();

        // create next
        int color = playField.pickColumnType();
        board.setNextColor(color);
        board.setBodyX(SpriteTypes.forBall(color));

        // allow next shot after a short pause
        ready = false;
        // updateScreen sets ready again and shows the arrow once game time passes this value.
        readyTime = FrameTimer.getGameTime() + 250L;
        board.getArrow().setVisible(false);

        SoundManager.playEffect("shot.ogg");

        GameStats.incrementPauseCount();
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public Launcher getBoard() {
        return this.board;
    }

    @Override
    public void buildIntro() {
        super.buildIntro();

        MeshNode sky = new MeshNode(true);
        sky.setData(MeshLoader.load(610, "k610", "data/"));
        sky.setMaterial((GlRenderState) ModelCache.layerById.get(9));
        sky.setY(-Config.fieldHeight);
        sky.setLayer(-20);
        ModelCache.sceneRenderer.add(sky);
    }

    @Override
    public void countHit(int key) {
        super.countHit(key);

        switch (key)
        {
            case 1:
                playField.startEffect(20);
                break;
            case 2:
                startBoost();
                break;
            case 3:
                playField.startEffect(11);
                break;
            case 4: // double bomb:
                SoundManager.playEffect("dbomb_tr.ogg");
                board.setCurrentColor(18);
                board.setRotationX(SpriteTypes.forBall(18));
                break;
            case 5: // bomb:
                SoundManager.playEffect("bomb_tr.ogg");
                board.setCurrentColor(15);
                board.setRotationX(SpriteTypes.forBall(15));
                break;
            case 6: // rain
                SoundManager.playEffect("rain_tr.ogg");
                board.setCurrentColor(14);
                board.setRotationX(SpriteTypes.forBall(14));
                break;
            default:
                break;
        }
    }

    @Override
    public void handleInput() {
        super.handleInput();

        if (TouchState.released) {
            float v = TouchState.touchEnd.getY();

            // The aim value must exceed 72 - fieldHeight; a field height of 800 gives -728.
            // Triggered is cleared even when no shot fires, so each trigger is used once.
            if(ready && v > 72f - Config.fieldHeight) {
                launchShot();
            }
            TouchState.released = false;
        }
    }

    @Override
    public void onRestart() {
        if(!endlessMode) {

            // Level id is column + row * 10; row 2, column 3 gives 23.
            GameMain.instance.unlockArcadeLevel(level + chapter * 10);

            playField.pendingEffect = 20;
            playField.stateEndTime = FrameTimer.getGameTime() + 1000L;
            float leftDist = Config.fieldHeight - playField.lowestY;
            // Frames per second at the current average; 16 ms gives 62, so scrollStep covers
            // leftDist in about one second. The average must be between 1 and 1000 ms for this to
            // be positive.
            long frames = 1000L / FrameTimer.getAverageFrameTime();
            playField.scrollStep = leftDist / frames;
            playField.targetY = playField.lowestY + leftDist*1.5f;

            startEnding(true);
        }
    }

    // Getter for the Bubble Board
    public BubbleBoard getBubbleBoard(){
        return bubbleBoard;
    }
    // Getter for the playfield
    public PlayField getPlayField(){
        return playField;
    }

    public static final long BOOST_DURATION = 40000L;

    /**
     * Boost lasts BOOST_DURATION (40 s) of game time, in which the aim line shows. Later calls
     * only move the deadline.
     */
    public void startBoost() {

        if(!boosted) {
            boosted = true;
        }
        // restart timer even if already boosted
        boostUntil = FrameTimer.getGameTime() + BOOST_DURATION;
    }

    public void stopBoost() {
        boosted = false;

        ModelCache.aimDots.clearBubbles();
    }

    @Override
    public int getTileCount() {
        return MathUtil.randomInt(stageMap.getAvailableColors());
    }

    @Override
    public void updateScreen() {
        super.updateScreen();

        // Order matters: the field update can end the game before input is read. Input comes
        // before updateShots, so a shot launched now moves this frame. Boost expiry and readiness
        // share one time sample.
        if (!gameOver)
        {
            refreshScore();
            refreshHud();

            // Returning here leaves startEnding to the next frame, when gameOver is already set.
            if(playField.update()) {
                gameOver = true;
                return;
            }

            if(boosted) {
                ModelCache.aimDots.computeAimPath(playField, board, ballSpeed);
            }

            handleInput();

            updateShots();

            long currTime = FrameTimer.getGameTime();
            if(boosted && currTime > boostUntil) {
                stopBoost();
            }

            if(!ready && currTime > readyTime) {
                ready = true;
                board.getArrow().setVisible(true);
            }

            if(playField.slotsChanged) {
                prepareColor();
                playField.slotsChanged = false;
            }

            ParticlePool.update();
            FloatingTexts.update();

            return;
        }

        // Reached on every frame once gameOver is set, including when findNearestCell set it.
        startEnding(false);
    }

    public void advanceField() {
        playField.advanceRows();
    }

    /**
     * Resets timers, input, stats, particles, boost, field and board for a fresh run. readyTime 0
     * lets the first shot fire as soon as game time is above zero.
     */
    @Override
    public void onResume() {
        FloatingTexts.stop();

        FrameTimer.reset();
        TouchState.reset();
        GameStats.reset();

        FloatingTexts.stop();

        ParticlePool.clear();

        if(boosted) {
            stopBoost();
        }
        playField.clearAll();
        bubbleBoard.clearBoard();
        advanceField();

        readyTime = 0L;
        // startLevel must be a valid index into sizeFactorsB.
        playField.speedMultiplier = GameTables.sizeFactorsB[GameMain.instance.startLevel];

        score = -1;

        gameOver = false;
        endTime = -1L;
    }

    @Override
    public void onSelect(Screen screen) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void onDrag(Screen screen, int i, int i1) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
