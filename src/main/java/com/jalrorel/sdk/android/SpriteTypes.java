package com.jalrorel.sdk.android;

public class SpriteTypes {
	/**
	 * The sprite type of a bonus tile by its bonus id. Unlisted ids give 0.
	 */
	public static int forBonusTile(int key) {
		switch (key) {
		case 21:
			return 104;

		case 19:
			return 105;

		case 10:
			return 94;

		case 9:
			return 93;

		case 8:
			return 92;

		case 11:
			return 95;

		case 12:
			return 97;

		case 13:
			return 98;

		case 14:
			return 99;

		case 15:
			return 100;

		case 16:
			return 101;

		case 17:
			return 102;

		case 18:
			return 103;

		case 20:
			return 96;
		}

		return 0;
	}

	/**
	 * The sprite type of a ball by its colour (1 to 7 pass through unchanged) or bonus; unlisted codes give 0.
	 */
	public static int forBall(int key) {
		switch (key) {
		case 7:
			return 7;

		case 6:
			return 6;

		case 5:
			return 5;

		case 4:
			return 4;

		case 3:
			return 3;

		case 2:
			return 2;

		case 1:
			return 1;

		case 21:
			return 82;

		case 18:
			return 83;

		case 15:
			return 80;

		case 14:
			return 81;

		case 22:
			return 110;
		}

		return 0;
	}

	/**
	 * Only codes 1 and 2 are mapped, and everything else gives 0.
	 */
	public static int mapKeyC(int key) {
		switch (key) {
		case 2:
			return 111;

		case 1:
			return 112;
		}

		return 0;
	}
}
