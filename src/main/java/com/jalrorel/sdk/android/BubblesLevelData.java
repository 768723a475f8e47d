/*
 * Holds one level's tuning values, which game code writes through setters and reads through
 * getters. fillBonusValues copies the fourteen per-bonus values into a fixed-order array that
 * getBonusValues hands out, so it must run after the bonus setters and again after any later
 * change. getCompleteTime and getSpeedFactor derive values from the stored scores and speed, and
 * logValues dumps the fields to the verbose log.
 */
package com.jalrorel.sdk.android;

import android.util.Log;

public class BubblesLevelData {

	private int availableColors;
	private int availableGunpoints;
	private int initialLength;
	private int initialSpeed;
	private int completeScores;
	private int bonusFrequency;
	private int bonusTrajectory;
	private int bonusReverse;
	private int bonusSlow;
	private int bonusStop;
	private int bonusColorDelete;
	private int bonusNinja;
	private int bonusRainbow;
	private int bonusBomb;
	private int bonusFenix;
	private int bonusColorFenix;
	private int bonusKamicadze;
	private int bonusKillAll;
	private int bonusUp;
	private int bonusRocket;
	/**
	 * No setter is shown for screenHeight, startLives or scoreLimit, so their getters return these
	 * defaults: 576, 5 and 100.
	 */
	private float screenHeight = 576.0f;
	/**
	 * One slot per bonus kind, in the index order that fillBonusValues assigns; bonusFrequency has
	 * no slot.
	 */
	private int[] bonusValues = new int[14];
	private int startLives = 5;
	private int scoreLimit = 100;

	/**
	 * Zeroes all fourteen slots and then fills them in a fixed order: 0 trajectory, 1 reverse, 2
	 * slow, 3 stop, 4 colour delete, 5 ninja, 6 rainbow, 7 bomb, 8 fenix, 9 colour fenix, 10
	 * kamicadze, 11 kill all, 12 up, 13 rocket.
	 */
	public void fillBonusValues() {
		for (int i = 0; i < 14; i++) {
			bonusValues[i] = 0;
		}
		bonusValues[0] = getBonusTrajectory();
		bonusValues[1] = getBonusReverse();
		bonusValues[2] = getBonusSlow();
		bonusValues[3] = getBonusStop();
		bonusValues[4] = getBonusColorDelete();
		bonusValues[5] = getBonusNinja();
		bonusValues[6] = getBonusRainbow();
		bonusValues[7] = getBonusBomb();
		bonusValues[8] = getBonusFenix();
		bonusValues[9] = getBonusColorFenix();
		bonusValues[10] = getBonusKamicadze();
		bonusValues[11] = getBonusKillAll();
		bonusValues[12] = getBonusUp();
		bonusValues[13] = getBonusRocket();
	}

	public void setBonusColorFenix(int bonusColorFenix) {
		this.bonusColorFenix = bonusColorFenix;
	}

	public int getScoreLimit() {
		return scoreLimit;
	}

	public void setBonusColorDelete(int bonusColorDelete) {
		this.bonusColorDelete = bonusColorDelete;
	}

	public int getBonusColorFenix() {
		return bonusColorFenix;
	}

	public void setAvailableColors(int availableColors) {
		this.availableColors = availableColors;
	}

	public int getBonusColorDelete() {
		return bonusColorDelete;
	}

	public void setAvailableGunpoints(int availableGunpoints) {
		this.availableGunpoints = availableGunpoints;
	}

	public int getAvailableColors() {
		return availableColors;
	}

	public void setBonusBomb(int bonusBomb) {
		this.bonusBomb = bonusBomb;
	}

	public int getAvailableGunpoints() {
		return availableGunpoints;
	}

	public void setBonusFenix(int bonusFenix) {
		this.bonusFenix = bonusFenix;
	}

	public int getBonusBomb() {
		return bonusBomb;
	}

	public void setBonusFrequency(int bonusFrequency) {
		this.bonusFrequency = bonusFrequency;
	}

	public int getBonusFenix() {
		return bonusFenix;
	}

	public void setBonusKamicadze(int bonusKamicadze) {
		this.bonusKamicadze = bonusKamicadze;
	}

	public int getBonusFrequency() {
		return bonusFrequency;
	}

	public void setBonusKillAll(int bonusKillAll) {
		this.bonusKillAll = bonusKillAll;
	}

	public int getBonusKamicadze() {
		return bonusKamicadze;
	}

	public void setBonusNinja(int bonusNinja) {
		this.bonusNinja = bonusNinja;
	}

	public int getBonusKillAll() {
		return bonusKillAll;
	}

	public void setBonusRainbow(int bonusRainbow) {
		this.bonusRainbow = bonusRainbow;
	}

	public int getBonusNinja() {
		return bonusNinja;
	}

	public void setBonusReverse(int bonusReverse) {
		this.bonusReverse = bonusReverse;
	}

	public int getBonusRainbow() {
		return bonusRainbow;
	}

	public void setBonusRocket(int bonusRocket) {
		this.bonusRocket = bonusRocket;
	}

	public int getBonusReverse() {
		return bonusReverse;
	}

	public void setBonusSlow(int bonusSlow) {
		this.bonusSlow = bonusSlow;
	}

	public int getBonusRocket() {
		return bonusRocket;
	}

	public void setBonusStop(int bonusStop) {
		this.bonusStop = bonusStop;
	}

	public int getBonusSlow() {
		return bonusSlow;
	}

	public void setBonusTrajectory(int bonusTrajectory) {
		this.bonusTrajectory = bonusTrajectory;
	}

	public int getBonusStop() {
		return bonusStop;
	}

	public void setBonusUp(int bonusUp) {
		this.bonusUp = bonusUp;
	}

	public int getBonusTrajectory() {
		return bonusTrajectory;
	}

	public void setCompleteScores(int completeScores) {
		this.completeScores = completeScores;
	}

	public int getBonusUp() {
		return bonusUp;
	}

	public void setInitialLength(int initialLength) {
		this.initialLength = initialLength;
	}

	/**
	 * Multiplies completeScores by 1000 in int arithmetic, then divides by the size factor for
	 * GameMain.instance.startLevel and truncates to int; for example, 30 scores with a factor of 2
	 * gives 15000. GameMain.instance must exist and startLevel must be a valid index into
	 * sizeFactorsA.
	 */
	public int getCompleteTime() {
		return (int) (1000 * completeScores / GameTables.sizeFactorsA[GameMain.instance.startLevel]);
	}

	public void setInitialSpeed(int initialSpeed) {
		this.initialSpeed = initialSpeed;
	}

	public int getInitialLength() {
		return initialLength;
	}

	/**
	 * Scales the stored speed linearly, for example an initialSpeed of 50 gives 1.0.
	 */
	public float getSpeedFactor() {
		return 0.02f * initialSpeed / 1.0f;
	}

	public float getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Returns the internal array itself, so callers see later fillBonusValues results, and any
	 * writes they make change this object.
	 */
	public int[] getBonusValues() {
		return bonusValues;
	}

	public int getStartLives() {
		return startLives;
	}

	/**
	 * Logs under tag "4ME" at verbose level; bonusValues, screenHeight, startLives and scoreLimit
	 * are not included.
	 */
	public void logValues() {
		Log.v("4ME", "BubblesLevelDataOutputing");
		Log.v("4ME", "availableColors = " + availableColors);
		Log.v("4ME", "availableGunpoints = " + availableGunpoints);
		Log.v("4ME", "initialLength = " + initialLength);
		Log.v("4ME", "initialSpeed = " + initialSpeed);
		Log.v("4ME", "completeScores = " + completeScores);
		Log.v("4ME", "bonusFrequency = " + bonusFrequency);
		Log.v("4ME", "bonusTraectory = " + bonusTrajectory);
		Log.v("4ME", "bonusReverse = " + bonusReverse);
		Log.v("4ME", "bonusSlow = " + bonusSlow);
		Log.v("4ME", "bonusStop = " + bonusStop);
		Log.v("4ME", "bonusColorDelete = " + bonusColorDelete);
		Log.v("4ME", "bonusNinja = " + bonusNinja);
		Log.v("4ME", "bonusRainbow = " + bonusRainbow);
		Log.v("4ME", "bonusBomb = " + bonusBomb);
		Log.v("4ME", "bonusFenix = " + bonusFenix);
		Log.v("4ME", "bonusColorFenix = " + bonusColorFenix);
		Log.v("4ME", "bonusKamicadze = " + bonusKamicadze);
		Log.v("4ME", "bonusKillAll = " + bonusKillAll);
		Log.v("4ME", "bonusUp = " + bonusUp);
		Log.v("4ME", "bonusRocket = " + bonusRocket);
	}
}
