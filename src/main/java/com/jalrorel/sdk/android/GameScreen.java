/*
 * Runs the shared part of a launcher play screen: it builds the intro meshes, the launcher slots
 * and the HUD, turns touches into slot selections, pointer moves and dispatched actions, and each
 * frame refreshes score and HUD text, shows hints and handles the end of a level. The HUD nodes,
 * mode flags and achievement flags are static, so every instance reads and replaces the same ones,
 * and gameMode holds whatever the last constructor set. buildIntro ends by calling
 * buildBackground, which must have run before refreshScore, refreshHud or setVisible, and before
 * handleInput sees a hit quad; board must be set before buildIntro or buildBoard. startEnding arms
 * a two-second timer that updateScreen checks before switching to a dialog or result screen and
 * storing unlocks and scores. Subclasses supply getTileCount, onResume and onRestart.
 */
package com.jalrorel.sdk.android;

import com.jalrorel.game.MainActivity;

public abstract class GameScreen implements ScreenListener {
	/**
	 * Rewritten by every constructor; refreshHud maps 0 to 4 to a coin counter, and updateScreen
	 * raises the unlock arrays only for 0, 1 and 2.
	 */
	public static int gameMode;
	public static int variant;
	/**
	 * When true the progress bar stays full, refreshScore calls onRestart on every score change,
	 * the lives count is shown, a different progress panel sprite is used, and the ending opens a
	 * dialog instead of the result screen.
	 */
	public static boolean endlessMode;
	/**
	 * Each buildBackground call creates new HUD nodes and overwrites these static references.
	 */
	public static SceneNode hudBar;
	public static SceneNode hudLeft;
	public static SceneNode hudRight;
	public static SceneNode infoButton;
	public static SceneNode pauseButton;
	public static SceneNode progressPanel;
	public static SceneNode scorePanel;
	public static SceneNode bestScorePanel;
	public static SceneGroup hud;
	/**
	 * A blocked flag swallows one updateScreen check and is then cleared, while a pending request
	 * stays set, so the achievement screen opens on the following update.
	 */
	private static boolean achievementScreenBlocked;
	private static boolean achievementScreenPending;
	public static final String[] replayMenuItems = {"T_REPLAY", "T_HELP", "T_OPTIONS", "T_EXIT"};
	public static final String[] optionsMenuItems = {"T_SOUND", "T_CONTROLS", "T_DIFFICULTY", "T_HINTS"};
	public static final String[] difficultyMenuItems = {"T_BEGINNER", "T_ADVANCED", "T_EXPERT"};
	public int chapter;
	public int level;
	protected BubblesLevelData stageMap;
	protected Launcher board;
	/**
	 * The cached values start at -1 or empty so the first refresh writes the panel text; after
	 * that, text is rewritten only when the value changes.
	 */
	protected int score = -1;
	protected int shownBestScore = -1;
	protected int shownLives = -1;
	protected String shownTime = "";
	private boolean won = false;
	/**
	 * -1 means no ending is scheduled; otherwise it holds the wall-clock millisecond after which
	 * updateScreen leaves the level.
	 */
	public long endTime = -1L;

	public GameScreen(int mode) {
		gameMode = mode;
	}

	public static void requestAchievementScreen() {
		achievementScreenPending = true;
	}

	public static void blockAchievementScreen() {
		achievementScreenBlocked = true;
	}

	/**
	 * Only type 0 adds a life; any other type leaves the state unchanged.
	 */
	public void countHit(int type) {
		if (type == 0) {
			GameMain.instance.lives++;
		}
	}

	/**
	 * Builds up to three lines: score 120, combo 3 and chain 0 give the score line plus the
	 * localized combo label followed by 3. Combo appears only above 1 and chain only above 0.
	 */
	public void showStats(int score, int combo, int chain, float x, float y) {
		StringBuilder stats = new StringBuilder();
		stats.append(score);
		if (combo > 1) {
			stats.append("\n");
			stats.append(BitmapFont.localize("T_STATCOMBO"));
			stats.append(" ");
			stats.append(combo);
		}
		if (chain > 0) {
			stats.append("\n");
			stats.append(BitmapFont.localize("T_STATCHAIN"));
			stats.append(" ");
			stats.append(chain);
		}
		FloatingTexts.showText(stats.toString(), x, y);
	}

	@Override
	public void onSelect(Screen screen) {
	}

	public void startEnding(boolean won) {
		// Only the first call takes effect, so the first outcome passed in wins; later calls are
		// ignored until updateScreen fires and resets endTime to -1.
		if (this.endTime == -1L) {
			this.won = won;
			this.endTime = System.currentTimeMillis() + 2000L;
		}
	}

	public void setVisible(boolean visible) {
		getBoard().setVisible(visible);
		hudBar.setVisible(visible);
		hudLeft.setVisible(visible);
		hudRight.setVisible(visible);
		infoButton.setVisible(visible);
		// buildBackground creates the pause button only under some layouts, so it may be null
		// here.
		if (pauseButton != null) {
			pauseButton.setVisible(visible);
		}
	}

	public Launcher getBoard() {
		return this.board;
	}

	public int getLastScore() {
		return this.score;
	}

	public boolean isComplete() {
		// Compares the cached score, not GameStats directly, so the result reflects the last
		// refreshScore; with a target of 5000, a score of 5000 counts as complete.
		return this.stageMap.getCompleteTime() <= this.score;
	}

	protected void refreshScore() {
		int current = GameStats.getScore();
		if (this.score != current) {
			this.score = current;
			// Bar fill is the score over the stage target, capped at 1: 2500 of 5000 gives 0.5.
			// Endless mode always shows a full bar.
			float fill = !endlessMode ? Math.min(1.0f, ((float) this.score) / this.stageMap.getCompleteTime()) : 1.0f;
			// isComplete reads the score stored just above, so onRestart fires on the same change
			// that reaches the target.
			if (isComplete() || endlessMode) {
				onRestart();
			}
			((ScrollingTextMesh) scorePanel.findById(2000)).setTextAndFont("" + this.score, 16, 2);
			// Scales child 1000 of the progress panel along x only, so a fill of 0.5 shows half
			// the bar.
			progressPanel.findById(1000).setScale(fill, 1.0f, 1.0f);
		}
	}

	protected void refreshHud() {
		int bestScore;
		// Modes 0 to 4 each show their own coin counter as the best score; any other mode shows 0.
		switch (gameMode) {
			case 0:
				bestScore = GameMain.instance.actionCoins;
				break;
			case 1:
				bestScore = GameMain.instance.arcadeCoins;
				break;
			case 2:
				bestScore = GameMain.instance.adventureCoins;
				break;
			case 3:
				bestScore = GameMain.instance.actionSurvivalCoins;
				break;
			case 4:
				bestScore = GameMain.instance.arcadeSurvivalCoins;
				break;
			default:
				bestScore = 0;
				break;
		}
		if (this.shownBestScore != bestScore) {
			((ScrollingTextMesh) bestScorePanel.findById(2000)).setTextAndFont("" + bestScore, 16, 2);
			this.shownBestScore = bestScore;
		}
		int lives = GameMain.instance.lives;
		// Child 3000 holds the lives in endless mode and the time otherwise, because
		// buildBackground picks a different progress panel sprite for endless mode; in that mode
		// the time goes to child 4000.
		if (endlessMode && this.shownLives != lives) {
			((ScrollingTextMesh) progressPanel.findById(3000)).setTextAndFont("" + lives, 16, 2);
		}
		// The formatted time is compared as text, so the panel is rewritten only when the
		// displayed time changes, not on every frame.
		String timeString = FrameTimer.formatGameTime();
		if (!this.shownTime.equals(timeString)) {
			if (endlessMode) {
				((ScrollingTextMesh) progressPanel.findById(4000)).setTextAndFont(timeString, 16, 2);
			} else {
				((ScrollingTextMesh) progressPanel.findById(3000)).setTextAndFont(timeString, 16, 2);
			}
			this.shownTime = timeString;
		}
	}

	/**
	 * Adds a top mesh, a launcher dish chosen by gunpoint count and a bottom mesh to the renderer,
	 * then builds the HUD; board must already be set because the dish becomes its sprite.
	 */
	public void buildIntro() {
		MeshNode top = new MeshNode(true);
		top.setData(MeshLoader.load(200, new StringBuilder("k200").toString(), "data/"));
		top.setMaterial((GlRenderState) ModelCache.layerById.get(Integer.valueOf(12)));
		top.setDepth(-50);
		ModelCache.sceneRenderer.add(top);
		int dishFrame = 0;
		StringBuilder dishFrameId = new StringBuilder("k60");
		// Only the odd counts 1 to 9 pick a dish: 5 gunpoints give frame 23 and id k604. Any other
		// count keeps frame 0 and id k60.
		switch (this.stageMap.getAvailableGunpoints()) {
			case 1:
				dishFrame = 21;
				dishFrameId.append("0");
				break;
			case 3:
				dishFrame = 22;
				dishFrameId.append("2");
				break;
			case 5:
				dishFrame = 23;
				dishFrameId.append("4");
				break;
			case 7:
				dishFrame = 24;
				dishFrameId.append("6");
				break;
			case 9:
				dishFrame = 25;
				dishFrameId.append("8");
				break;
			default:
				break;
		}
		MeshNode dish = new MeshNode(true);
		dish.setData(MeshLoader.load(dishFrame, dishFrameId.toString(), "data/"));
		dish.setMaterial((GlRenderState) ModelCache.layerById.get(Integer.valueOf(9)));
		// Anchored to the bottom edge of the view, as is the bottom mesh below.
		dish.setY(-Config.halfHeight);
		dish.setDepth(-20);
		dish.setScale(1.25f, 1.25f, 1.0f);
		this.board.sprite = dish;
		ModelCache.sceneRenderer.add(dish);
		MeshNode bottom = new MeshNode(true);
		bottom.setData(MeshLoader.load(608, "k608", "data/"));
		bottom.setMaterial((GlRenderState) ModelCache.layerById.get(Integer.valueOf(9)));
		bottom.setY(-Config.halfHeight);
		bottom.setDepth(40);
		bottom.setPriority(100);
		bottom.setScale(1.1f, 1.1f, 1.0f);
		ModelCache.sceneRenderer.add(bottom);
		buildBackground();
	}

	/**
	 * Places count launch slots centred among nine positions, each with a ball sprite and a touch
	 * quad, then selects the centre slot.
	 */
	public void buildBoard() {
		int slotCount = getTileCount();
		this.board.setCurrentColor(slotCount);
		this.board.setRotation(slotCount, 0, 0);
		this.board.setShadow(ModelCache.sceneRenderer.findById(100));
		ModelCache.sceneRenderer.add(this.board.getArmLeft());
		ModelCache.sceneRenderer.add(this.board.getArmRight());
		ModelCache.sceneRenderer.add(this.board.getArrow());
		int count = this.stageMap.getAvailableGunpoints();
		// Centres the used slots among the nine: 5 gunpoints start at slot 2 and fill slots 2 to
		// 6, and 9 fill slots 0 to 8. Even counts round down, so 4 fill slots 2 to 5.
		int startSlot = (9 - count) / 2;
		float[] point = new float[2];
		for (int slot = startSlot; slot < startSlot + count; slot++) {
			TouchQuad hitZone = new TouchQuad();
			hitZone.setLayerIndex(GameTables.frameIds[slot]);
			// Slot 4 sits at x 0 and the slots are 72.5 apart, so slot 2 is at -145 and slot 6 at
			// 145.
			float slotX = (slot - 4) * 72.5f;
			float baseY = (-Config.halfHeight) + 25.0f;
			Point2D slotPosition = new Point2D();
			slotPosition.setX(slotX);
			slotPosition.setY(38.0f - Config.halfHeight);
			this.board.setPositionAt(slot, slotPosition);
			RotatingSprite ball = new RotatingSprite(2);
			// getTileCount is called again for every ball, so each slot's colour comes from its
			// own call rather than from slotCount above.
			int ballIndex = getTileCount();
			ball.setCell(SpriteTypes.forBall(ballIndex), 0, 0);
			this.board.setColorAt(slot, ballIndex);
			this.board.setBallAt(slot, ball);
			ball.setXY(slotX, baseY);
			ModelCache.sceneRenderer.add(ball);
			// The same array is reused for all four corners
			point[0] = slotX - 36.25f;
			point[1] = 40.0f + baseY;
			hitZone.setCorner(0, point);
			point[0] = slotX + 36.25f;
			point[1] = 40.0f + baseY;
			hitZone.setCorner(1, point);
			point[0] = slotX - 36.25f;
			point[1] = baseY - 25.0f;
			hitZone.setCorner(2, point);
			point[0] = slotX + 36.25f;
			point[1] = baseY - 25.0f;
			hitZone.setCorner(3, point);
			ModelCache.sceneRenderer.add(hitZone);
		}
		// Slot 4 lies inside the built range for any count from 1 to 9.
		this.board.selectSlot(4);
	}

	/**
	 * The side HUD pieces use the screen corner positions, but when Config.screenWidth /
	 * Config.screenHeight is at most 1.5, the left and right x are pinned to the view edges
	 * instead.
	 */
	public void buildBackground() {
		float hudLeftX = Screen.leftCornerX;
		float hudTopY = Screen.leftCornerY;
		float hudRightX = Screen.rightCornerX;
		float hudBottomY = Screen.rightCornerY;
		if (Config.screenWidth / Config.screenHeight <= 1.5) {
			hudLeftX = -Config.halfWidth;
			hudRightX = Config.halfWidth - 76.0f;
		}
		hud = new SceneGroup();
		hudBar = ResourceBank.sprite759.duplicate();
		hudBar.setXY(-Config.halfWidth, (-Config.halfHeight) + 31.0f);
		hud.add(hudBar);
		hudLeft = ResourceBank.sprite760.duplicate();
		hudLeft.setXY(hudLeftX, (-Config.halfHeight) + 31.0f + 19.0f);
		hud.add(hudLeft);
		hudRight = ResourceBank.sprite761.duplicate();
		hudRight.setXY(hudRightX - 37.0f, (-Config.halfHeight) + 31.0f + 54.0f);
		hud.add(hudRight);
		infoButton = ResourceBank.sprite725.duplicate();
		infoButton.setXY(hudLeftX, hudTopY);
		hud.add(infoButton);
		// With 7 or more gunpoints on a layout at or below 1.5, no pause button is made here,
		// which is why setVisible and handleInput test it for null.
		if (this.stageMap.getAvailableGunpoints() < 7 || Config.screenWidth / Config.screenHeight > 1.5) {
			pauseButton = ResourceBank.sprite762.duplicate();
			pauseButton.setXY(hudRightX, hudBottomY);
			hud.add(pauseButton);
		}
		// Endless mode uses a separate panel sprite, and refreshHud relies on that sprite's extra
		// text child 4000.
		progressPanel = (endlessMode ? ResourceBank.sprite764 : ResourceBank.sprite763).duplicate();
		progressPanel.setXY(0.0f, Config.halfHeight);
		hud.add(progressPanel);
		scorePanel = ResourceBank.sprite765.duplicate();
		scorePanel.setXY(-Config.halfWidth, Config.halfHeight);
		hud.add(scorePanel);
		bestScorePanel = ResourceBank.sprite766.duplicate();
		bestScorePanel.setXY(Config.halfWidth, Config.halfHeight);
		hud.add(bestScorePanel);
		ModelCache.sceneRenderer.add((SceneNode) hud);
	}

	/**
	 * touchId is read from the quad's z-order before the button checks, so the switch still runs
	 * for any hit quad; z-orders 101 to 109 select slots 0 to 8, so 105 selects the centre slot 4.
	 */
	public void handleInput() {
		if (TouchState.tapped) {
			TouchQuad touchArea = TouchableRegistry.findAt(TouchState.tapPoint.getX(), TouchState.tapPoint.getY());
			int touchId = -1;
			if (touchArea != null) {
				touchId = touchArea.getZOrder();
				// Info and pause taps post 53 and 51 and clear TouchState.tapped.
				if (touchArea.equals(infoButton.findById(2000))) {
					ActionDispatcher.execute(53);
					TouchState.tapped = false;
				} else if (pauseButton != null && touchArea.equals(pauseButton.findById(2000))) {
					ActionDispatcher.execute(51);
					TouchState.tapped = false;
				}
			}
			switch (touchId) {
				case 101:
					this.board.selectSlot(0);
					break;
				case 102:
					this.board.selectSlot(1);
					break;
				case 103:
					this.board.selectSlot(2);
					break;
				case 104:
					this.board.selectSlot(3);
					break;
				case 105:
					this.board.selectSlot(4);
					break;
				case 106:
					this.board.selectSlot(5);
					break;
				case 107:
					this.board.selectSlot(6);
					break;
				case 108:
					this.board.selectSlot(7);
					break;
				case 109:
					this.board.selectSlot(8);
					break;
				default:
					break;
			}
		}
		if (TouchState.pressed) {
			float mx = TouchState.pressPoint.getX();
			float my = TouchState.pressPoint.getY();
			// A press at or below 85 above the view bottom (the HUD strip, 31 plus 54) never moves
			// the pointer, but the flag is cleared either way so each press is handled once.
			if (my > (-Config.halfHeight) + 31.0f + 54.0f) {
				this.board.setPointer(mx, my);
			}
			TouchState.pressed = false;
		}
		if (TouchState.dragged) {
			float mx = TouchState.dragPoint.getX();
			float my = TouchState.dragPoint.getY();
			if (my > (-Config.halfHeight) + 31.0f + 54.0f) {
				this.board.drag(mx, my);
			}
			TouchState.dragged = false;
		}
	}

	public abstract int getTileCount();

	/**
	 * A pendingAction of 0 is consumed and reset to -1, so action 51, the same one the pause
	 * button posts, is dispatched only once.
	 */
	public void updateScreen() {
		if (MainActivity.pendingAction == 0) {
			MainActivity.pendingAction = -1;
			ActionDispatcher.execute(51);
		}
		recordAchievements();
		if (achievementScreenBlocked) {
			achievementScreenBlocked = false;
		} else if (achievementScreenPending) {
			achievementScreenPending = false;
			ScreenManager.setScreen(new AchievementScreen());
		}
		// endTime is reset first so this block runs only once per startEnding.
		if (this.endTime != -1L && System.currentTimeMillis() > this.endTime) {
			this.endTime = -1L;
			if (endlessMode) {
				// Endless mode shows dialog 8 while lives remain and dialog 9 when none are left;
				// other modes play the win or game-over sound and open the result screen.
				if (GameMain.instance.lives > 0) {
					ScreenManager.setScreen(new MessageDialog(8));
				} else {
					ScreenManager.setScreen(new MessageDialog(9));
				}
			} else {
				SoundManager.playEffect(this.won ? "win.ogg" : "game_over.ogg");
				LevelResultScreen levelResultScreen = new LevelResultScreen(this.won);
				if (this.won && (this instanceof ArcadeScreen)) {
					countHit(20);
				}
				ScreenManager.setScreen(levelResultScreen);
			}
			if (this.won) {
				GameMain.instance.save();
				GameMain.instance.flush();
				switch (gameMode) {
					case 0:
						// Unlock entries are indexed by chapter times ten plus level, so chapter 1
						// level 3 is entry 13; an entry is only ever raised to startLevel + 1,
						// never lowered.
						if (GameMain.instance.actionUnlocks[(this.chapter * 10) + this.level] < GameMain.instance.startLevel + 1) {
							GameMain.instance.actionUnlocks[(this.chapter * 10) + this.level] = GameMain.instance.startLevel + 1;
						}
						break;
					case 1:
						if (GameMain.instance.arcadeUnlocks[(this.chapter * 10) + this.level] < GameMain.instance.startLevel + 1) {
							GameMain.instance.arcadeUnlocks[(this.chapter * 10) + this.level] = GameMain.instance.startLevel + 1;
						}
						break;
					case 2:
						if (GameMain.instance.adventureUnlocks[(this.chapter * 10) + this.level] < GameMain.instance.startLevel + 1) {
							GameMain.instance.adventureUnlocks[(this.chapter * 10) + this.level] = GameMain.instance.startLevel + 1;
						}
						// Winning chapter 1 level 9 of mode 2 with the extra setting off turns the
						// first arcade and action entries from -1 to 0; entries already set are
						// left alone.
						if (this.chapter == 1 && this.level == 9 && !GameSettings.isExtraEnabled()) {
							if (GameMain.instance.arcadeUnlocks[0] == -1) {
								GameMain.instance.arcadeUnlocks[0] = 0;
							}
							if (GameMain.instance.actionUnlocks[0] == -1) {
								GameMain.instance.actionUnlocks[0] = 0;
							}
						}
						break;
					default:
						break;
				}
				// Scores are recorded on any win and, in endless mode, on a loss as well.
				GameMain.instance.recordScore(gameMode, this.chapter, this.level, GameStats.getScore(), FrameTimer.getGameSeconds());
			} else if (endlessMode) {
				GameMain.instance.recordScore(gameMode, this.chapter, this.level, GameStats.getScore(), FrameTimer.getGameSeconds());
			}
		}
	}

	public abstract void onResume();

	public abstract void onRestart();

	/**
	 * Called every frame from updateScreen, so each showHint call repeats for as long as its
	 * condition holds. Mode 2 chapter 0 covers hints 0 to 3, more than one gunpoint gives hint 8,
	 * and mode 1 gives hint 9.
	 */
	protected void recordAchievements() {
		boolean isEndless = false;
		long timeMin = FrameTimer.getGameTime();
		if (gameMode == 2 && this.chapter == 0) {
			if (this.level == 0) {
				HintManager.showHint(0);
				if (GameStats.getKillCount() > 2) {
					HintManager.showHint(1);
				}
				// Uses the integer half of the target: with a target of 5000, hint 2 shows from a
				// score of 2500.
				if (GameStats.getScore() >= this.stageMap.getCompleteTime() / 2) {
					HintManager.showHint(2);
				}
			} else if (this.level == 1) {
				HintManager.showHint(3);
			} else if (this.level == 2) {
			}
		}
		if ((this.stageMap.getAvailableGunpoints() > 1)) {
			HintManager.showHint(8);
		}
		if (gameMode == 1) {
			HintManager.showHint(9);
		}
		// More than ten minutes played in endless mode
		if ((timeMin > 600000L ? true : isEndless) & endlessMode) {
			// Past that time, mode 1 sets the vibration flag and mode 0 the music flag on
			// progressData; other modes set neither.
			if (gameMode == 1) {
				GameMain.instance.progressData.setVibration(true);
			} else if (gameMode == 0) {
				GameMain.instance.progressData.setMusic(true);
			}
		}
	}
}
