package com.jalrorel.sdk.android;

/** A buy button's item: rows {key, item}, the key read by getKey. */
public abstract class ItemOffer {
	private final int[][] rows;

	protected ItemOffer(int[][] rows) {
		this.rows = rows;
	}

	protected abstract int getKey();

	private int getItem() {
		for (int i = 0; i < rows.length; i++) {
			if (rows[i][0] == getKey()) {
				return rows[i][1];
			}
		}
		return -1;
	}

	/** The item can be bought now. */
	public boolean isAvailable() {
		int item = getItem();
		return item != -1 && GameMain.instance.isItemAvailable(item) && StorageSession.canBuy(item);
	}

	/** Starts buying the item; false when it cannot be bought. */
	public boolean isEnabled() {
		return isAvailable() && GameMain.instance.buy(getItem());
	}
}
