/*
 * Keeps 22 static integer weights and draws random indices from them: slots 0 to 7 by weight for
 * the launcher colour, and slots 8 to 21 through pickSecondaryColor. refreshColorCounts rebuilds
 * slots 0 to 7 from the living units of every chain in GameCore.waveManager. When no colour
 * remains it falls back to the first GameCore.startLives colours. When the launcher's current
 * colour is gone it switches the launcher to a weighted pick.
 */
package com.jalrorel.sdk.android;

import android.util.Log;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public class ColorPicker
{
	public static Random random = new Random();

	// weights: indices 0-7 are colors, 8-21 are chosen by pickSecondaryColor
	public static int[] colorSlots = new int[22];

	public static void initColorSlots()
	{
		// Only slots 0 to 7 are touched; the secondary weights keep their values.
		for (int i = 0; i < 8; i++)
		{
			if (i < GameCore.startLives)
			{
				colorSlots[i] = 1;
			}
			else
			{
				colorSlots[i] = 0;
			}
		}
	}

	public static void setColorSlot(int index, int value)
	{
		colorSlots[index] = value;
	}

	public static boolean isColorSlotSet(int index)
	{
		return colorSlots[index] != 0;
	}

	public static void clearColorSlots()
	{
		for (int i = 0; i < colorSlots.length; i++)
		{
			colorSlots[i] = 0;
		}
	}

	public static int randomColorIndex()
	{
		return random.nextInt(GameCore.startLives);
	}

	public static int pickWeightedColor()
	{
		int total = 0;
		for (int i = 0; i < 8; i++)
		{
			total += colorSlots[i];
		}

		// Needs a nonzero weight in slots 0 to 7, since nextInt rejects a zero bound. With weights
		// 1, 0, 2 and target 1, the running sums are 1, 1, 3, so index 2 is returned.
		int target = random.nextInt(total);
		int cumulative = 0;

		for (int i = 0; i < 8; i++)
		{
			cumulative += colorSlots[i];
			if (cumulative > target)
			{
				return i;
			}
		}

		return 0;
	}

	public static void refreshColorCounts()
	{
		int total = 0;

		Log.v("in", "processColors");

		for (int i = 0; i < 8; i++)
		{
			colorSlots[i] = 0;
		}

		for (UnitGroup group : (Vector<UnitGroup>) GameCore.waveManager.chains)
		{
			if (group.members != null)
			{
				for (Iterator iter = group.members.iterator(); iter.hasNext(); )
				{
					GameSprite unit = (GameSprite)iter.next();
					// A unit's anim type is used directly as a slot index, so it must stay below
					// 22; destroyed units and units whose type equals PathWalker.defaultZ add
					// nothing.
					if (!unit.isDestroyed() && unit.getAnimType() != PathWalker.defaultZ)
					{
						colorSlots[unit.getAnimType()] = 1;
					}
				}
			}
		}

		for (int i = 0; i < 8; i++)
		{
			total += colorSlots[i];
		}

		// Falling back here guarantees a nonzero total before any later pickWeightedColor call.
		if (total == 0)
		{
			initColorSlots();
		}
		else
		{
			if (!isColorSlotSet(GameCore.world.launcher.getCurrentColor()))
			{
				int colorIndex = pickWeightedColor();
				GameCore.world.launcher.setCurrentColor(colorIndex);
				GameCore.world.launcher.setRotation(colorIndex, 0, 0);
			}

			Log.v("color", "" + total);
		}
	}

	public static int pickSecondaryColor()
	{
		int total = 0;

		for (int i = 8; i < 22; i++)
		{
			total += colorSlots[i];
		}

		// With a total below two, slot 8 is returned without drawing a random number.
		if (total >= 2)
		{
			int target = random.nextInt(total);
			int cumulative = 0;

			for (int i = 8; i < 22; i++)
			{
				cumulative += colorSlots[i];
				if (cumulative > target)
				{
					return i;
				}
			}

			return 8;
		}

		return 8;
	}
}
