package com.jalrorel.sdk.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * One profile, kept in its own file: its named statistics and achievement flags, then the game's
 * own part (saveState/loadState). SessionRegistry makes, opens and closes the profiles.
 *
 * The game's online service is a stand-in here: no score server is configured, so every request
 * reports a failure, and the links it offers come from the asset links.properties.
 */
public abstract class StorageSession {
	private static final int VERSION = 1;
	private int key = -1;
	private String name;
	private Hashtable stats = new Hashtable();
	private byte[] achievements = new byte[29];

	protected abstract void saveState(EncodedDataOutput out) throws IOException;

	protected abstract void loadState(ResourceDataInputStream in, int version) throws IOException;

	protected void copyFrom(StorageSession other) {
	}

	protected void setLabels(String label1, String label2, String label3, String label4, String label5) {
	}

	protected void onRawData(byte[] data, Object context, StatusException failure) {
	}

	protected void onIntArrayResult(int[] data, Object context, StatusException failure) {
	}

	protected void onStringTableResult(String[][] data, Object context, StatusException failure) {
	}

	/** The purchase of item came to an end; status 0 means it was paid. */
	protected void onItemBought(int item, int status, int extra) {
	}

	protected boolean isItemAvailable(int item) {
		return false;
	}

	protected void onItemCanceled(int item, int status, int extra) {
	}

	/** This profile became the active one. */
	protected void register() {
	}

	public int getKey() {
		return key;
	}

	private String getPath() {
		return GameSettings.getRootDir() + key;
	}

	/** Takes the registry's entry {key, name}. */
	void store(String[] entry) {
		key = SdkUtils.parseId(entry[0], -1);
		name = entry[1];
	}

	boolean restore(String[] entry) {
		store(entry);
		return key != -1;
	}

	/** Reads the stored profile, if there is one, and makes it the game's. */
	void open() {
		try {
			ResourceDataInputStream in = SdkUtils.open(getPath());
			int version = in.readInt();
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				stats.put(in.readNullableString(), new Integer(in.readInt()));
			}
			in.readFully(achievements);
			loadState(in, version);
			SdkUtils.close(in);
		} catch (IOException e) {
			// A new profile has no file yet.
		}
		register();
	}

	void close() {
	}

	void delete() {
		SdkUtils.delete(getPath());
	}

	void release() {
		stats.clear();
	}

	boolean isNeedsSync() {
		return false;
	}

	void sync() {
	}

	public void save() {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			EncodedDataOutput out = new EncodedDataOutput(buffer);
			out.writeInt(VERSION);
			out.writeInt(stats.size());
			for (Enumeration names = stats.keys(); names.hasMoreElements();) {
				String stat = (String) names.nextElement();
				out.writeString(stat);
				out.writeInt(getStat(stat));
			}
			out.write(achievements);
			saveState(out);
			out.close();
			SdkUtils.write(getPath(), buffer.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void flush() {
		save();
	}

	public void setStat(String stat, int value) {
		stats.put(stat, new Integer(value));
	}

	/** 0 for a statistic never set. */
	public int getStat(String stat) {
		Integer value = (Integer) stats.get(stat);
		return value == null ? 0 : value.intValue();
	}

	public void markAchievement(int index) {
		achievements[index] = 1;
	}

	public boolean hasAchievement(int index) {
		return achievements[index] == 1;
	}

	/** One byte an achievement, 1 when it is earned. */
	public byte[] getSlotFlags() {
		return achievements;
	}

	/** The payment handlers, in the order they are tried: Amazon, Samsung, token payment. */
	private static final int[] paymentIds = {4, 3, 100};

	/** Buys item through the first handler that is paid, then hands it over; false when none is. */
	boolean buy(int item) {
		for (int i = 0; i < paymentIds.length; i++) {
			Object handler = HandlerRegistry.get(paymentIds[i]);
			if (handler instanceof PaymentHandler && ((PaymentHandler) handler).purchase(item)) {
				onItemBought(item, 0, 0);
				return true;
			}
		}
		onItemCanceled(item, 1, 0);
		return false;
	}

	/** A way to pay is registered. */
	static boolean canBuy(int item) {
		for (int i = 0; i < paymentIds.length; i++) {
			if (HandlerRegistry.get(paymentIds[i]) instanceof PaymentHandler) {
				return true;
			}
		}
		return false;
	}

	/** The profile store is there to use. */
	static boolean isAvailable() {
		return true;
	}

	/** 0 unknown, 1 licensed, 2 refused. */
	static int getLicenseState() {
		return GameSettings.isLocked() ? 0 : 1;
	}

	/** The profile store takes no new profile. */
	static boolean isLocked() {
		return false;
	}

	/** The online service: uploading the achievements. */
	public void startSession(Object context) {
		onRawData(null, context, new StatusException(1001));
	}

	/** The online service: submitting this profile's score for a mode. */
	public void startSession(String mode, Object context) {
		onIntArrayResult(null, context, new StatusException(1001));
	}

	/** The online service: the score table of a mode. */
	public void startSession(String mode, int from, int count, int above, int below, Object context) {
		onStringTableResult(null, context, new StatusException(1001));
	}

	/** The web page of a mode's score table; none without the service. */
	public String recordScore(String mode, int from, int count, int above, int below) {
		return null;
	}

	private static Properties links;

	/** A link the service offers, null when there is none. */
	private static String getLink(String name) {
		if (links == null) {
			links = new Properties();
			try {
				InputStream in = AppCtrl.context.getAssets().open("links.properties");
				links.load(in);
				in.close();
			} catch (IOException e) {
				// No links then.
			}
		}
		return links.getProperty(name);
	}

	public Object getItem(int index) {
		return getLevelText(index);
	}

	public Object getBonusItem() {
		return getSummary();
	}

	public Object getExtraItem() {
		return formatStatus();
	}

	public String getLevelText(int index) {
		return getLink("item" + index);
	}

	public String getSummary() {
		return getLink("bonus");
	}

	public String formatStatus() {
		return getLink("extra");
	}

	/** The number of the service's score tables. */
	public static int getModeCount() {
		return 0;
	}

	/** Scores can be sent to the service. */
	public static boolean canContinue() {
		return false;
	}

	/** The service's text for an error code; none here. */
	public static String getStatusMessage(int code) {
		return null;
	}
}
