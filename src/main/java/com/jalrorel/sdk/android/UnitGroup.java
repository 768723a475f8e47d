/*
 * Collects sprites in a raw Vector that starts with the constructor's sprite; addMember appends
 * without checking for duplicates or null.
 */
package com.jalrorel.sdk.android;

import java.util.Vector;

public class UnitGroup
{
	public Vector members;
	public boolean selected = false;
	public boolean active;

	public UnitGroup(GameSprite unit)
	{
		members = new Vector();
		members.add(unit);
	}

	public void addMember(GameSprite unit)
	{
		members.add(unit);
	}
}
