package com.jalrorel.sdk.android;

import java.util.Vector;

/**
 * The chain game's bonus effects, started by a collected bonus tile or a store item. Ids as in
 * the level settings: 8 aim line, 9 reverse, 10 slow, 11 stop, 12 colour delete, 13 ninja,
 * 14 rainbow, 15 bomb, 16 fenix, 17 colour fenix, 18 kamikaze, 19 kill all, 20 up, 21 rocket.
 */
public class BonusEffects {
	/** When the aim line ends, -1 while it is off. */
	public static long aimLineUntil = -1L;
	private static long reverseUntil = -1L;
	private static long slowUntil = -1L;
	private static long stopUntil = -1L;

	public static void clear() {
		aimLineUntil = reverseUntil = slowUntil = stopUntil = -1L;
	}

	/** Starts effect id; arg is the colour of the tile that carried it. */
	public static void start(int id, int arg) {
		long now = FrameTimer.getGameTime();
		switch (id) {
		case 8:
			aimLineUntil = now + ArcadeScreen.BOOST_DURATION;
			break;
		case 9:
		case 20:
			reverseUntil = now + (id == 9 ? 2000L : 500L);
			break;
		case 10:
			slowUntil = now + 2500L;
			break;
		case 11:
			stopUntil = now + 2000L;
			break;
		case 12:
		case 19:
			removeTiles(id == 12 ? arg : -1);
			break;
		case 13:
			GameCore.world.launcher.setBonusType(2);
			break;
		case 14:
			GameCore.world.launcher.setBonusType(5);
			break;
		case 15:
		case 21:
			GameCore.world.launcher.setBonusType(1);
			break;
		case 16:
			GameCore.world.launcher.setBonusType(4);
			break;
		case 17:
			GameCore.world.launcher.setBonusType(17);
			break;
		case 18:
			GameCore.world.launcher.setBonusType(3);
			break;
		}
	}

	/**
	 * Removes the chain tiles of one colour, or all of them for -1, and says how many. The tiles of
	 * the default type that lead the chains are spared.
	 */
	static int removeTiles(int color) {
		int removed = 0;
		Vector chains = GameCore.waveManager.chains;
		for (int i = 0; i < chains.size(); i++) {
			Vector members = ((UnitGroup) chains.elementAt(i)).members;
			for (int j = 0; members != null && j < members.size(); j++) {
				GameSprite tile = (GameSprite) members.elementAt(j);
				if (tile.getAnimType() != PathWalker.defaultZ && (color == -1 || tile.getAnimType() == color)) {
					tile.destroy();
					removed++;
				}
			}
		}
		return removed;
	}

	/** The aim line is showing. */
	public static boolean isAimLineShowing() {
		return aimLineUntil != -1L && FrameTimer.getGameTime() < aimLineUntil;
	}

	/** How fast the chains move: 1 as usual, less when slowed, 0 stopped, below 0 backwards. */
	public static float getScrollSpeed() {
		long now = FrameTimer.getGameTime();
		if (now < reverseUntil) {
			return -1f;
		}
		if (now < stopUntil) {
			return 0f;
		}
		return now < slowUntil ? 0.5f : 1f;
	}

	public static void onTileCollected(GameSprite tile) {
		start(tile.state, tile.getAnimType());
	}
}
