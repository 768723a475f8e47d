/*
 * Static per-level counters for score, combo, coins and gold. Some updates are forwarded to
 * GameMain's saved progress, depending on GameScreen.gameMode. reset clears everything unless
 * skipReset is set; in that case one reset is skipped and the flag is cleared.
 */
package com.jalrorel.sdk.android;

public class GameStats
{
	public static int score;
	public static int maxCombo;
	public static int lastPoints;
	private static int killCount;
	private static int coins;
	private static int comboCount;
	private static int goldEarned;
	private static int specialCount;
	private static int damageDone;
	private static long idleTime;
	private static boolean autoSpeed;
	private static boolean fastForward;
	private static boolean locked;
	private static int bestStreak;
	private static int pauseCount;
	public static boolean skipReset = false;

	public static int getComboCount() {
		return comboCount;
	}

	public static void addCoins( int amount ) {
		coins += amount;
	}

	/**
	 * Type 0 scores amount*100, plus 100 per combo step beyond the first, plus 100 per unit over
	 * 3. For example, amount 5 at comboCount 2 gives 500 + 100 + 200 = 800, and at comboCount 0
	 * the combo term is -100. Type 1 gives 100 per coin, type 3 gives 100 per gold and credits the
	 * mode's progress, and type 4 gives a fixed 1000. Any other type only updates maxCombo.
	 */
	public static void addScore( int amount, int type ) {
		int extra = 0;

		if ( amount > maxCombo ) {
			maxCombo = amount;
		}

		switch ( type ) {
			case 0:
				killCount += amount;

				if ( amount > 3 ) {
					extra = ( amount - 3 ) * 100;
				}

				lastPoints = extra + ( amount * 100 + ( comboCount - 1 ) * 100 );
				score += lastPoints;
				break;

			case 1:
				coins += amount;
				lastPoints = amount * 100;
				score += lastPoints;

				// Gaining coins turns fast-forward off, which also clears autosave in progress.
				if ( coins > 0 ) {
					setFastForward( false );
				}
				break;

			case 3:
				lastPoints = amount * 100;
				score += lastPoints;

				switch ( GameScreen.gameMode ) {
					case 0:
						GameMain.instance.progressData.addActionCoins( amount );
						// The per-level slot is stage * 10 + level, so stage 1, level 4 is slot
						// 14.
						GameMain.instance.slotStars[SceneManager.stageNumber * 10 + SceneManager.levelNumber] += amount;
						break;

					case 1:
						GameMain.instance.progressData.addArcadeCoins( amount );
						GameMain.instance.slotScores[SceneManager.stageNumber * 10 + SceneManager.levelNumber] += amount;
						break;

					case 2:
						GameMain.instance.progressData.addAdventureCoins( amount );
						GameMain.instance.slotStates[SceneManager.stageNumber * 10 + SceneManager.levelNumber] += amount;
						break;

					case 3:
						GameMain.instance.actionSurvivalCoins += amount;
						break;

					case 4:
						GameMain.instance.arcadeSurvivalCoins += amount;
						break;
				}

				goldEarned += amount;
				break;

			case 4:
				lastPoints = 1000;
				++specialCount;
				GameMain.instance.recordAdventurePlay();
				score += lastPoints;
		}

	}

	public static void addIdleTime( long time ) {
		idleTime += time;

		// Once more than 30000 units have accumulated, every later call sets the tutorial flag
		// again.
		if ( idleTime > 30000L ) {
			GameMain.instance.progressData.setTutorial( true );
		}
	}

	public static void setAutoSpeed( boolean enabled ) {
		autoSpeed = enabled;
		GameMain.instance.progressData.setBonus( true );
	}

	public static int getBestStreak() {
		return bestStreak;
	}

	public static void addDamage( int amount ) {
		damageDone += amount;
	}

	public static void setFastForward( boolean enabled ) {
		fastForward = enabled;
		GameMain.instance.progressData.setAutoSave( false );
	}

	public static int getCoins() {
		return coins;
	}

	public static void updateBestStreak( int streak ) {
		bestStreak = streak;

		switch ( GameScreen.gameMode ) {
			case 0:
				GameMain.instance.progressData.updateMaxChain( streak );
				break;

			case 1:
				GameMain.instance.progressData.updateMaxCombo( streak );
				break;

			case 2:
				GameMain.instance.progressData.updateMaxLevel( streak );
		}

	}

	public static void setLocked( boolean isLocked ) {
		locked = isLocked;
		GameMain.instance.progressData.setHardMode( true );
	}

	public static int getGoldEarned() {
		return goldEarned;
	}

	/**
	 * A combo step raises comboCount and pushes any new best to progress; a miss resets the count
	 * to 0.
	 */
	public static void updateCombo( boolean isCombo ) {
		if ( isCombo ) {
			++comboCount;

			if ( bestStreak < comboCount ) {
				updateBestStreak( comboCount );
			}
		} else {
			comboCount = 0;
		}

	}

	public static int getKillCount() {
		return pauseCount;
	}

	public static void incrementPauseCount() {
		++pauseCount;
	}

	public static int getScore() {
		return score;
	}

	public static void reset() {
		if ( skipReset ) {
			skipReset = false;
		} else {
			score = 0;
			killCount = 0;
			coins = 0;
			goldEarned = 0;
			comboCount = 0;
			damageDone = 0;
			idleTime = 0L;
			autoSpeed = false;
			// fastForward starts true after a reset, unlike the other flags.
			fastForward = true;
			locked = false;
			bestStreak = 0;
			pauseCount = 0;
			specialCount = 0;
			maxCombo = 0;
		}

	}

	public static int getSpecialCount() {
		return specialCount;
	}
}
