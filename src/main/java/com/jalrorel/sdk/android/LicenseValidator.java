package com.jalrorel.sdk.android;

import android.content.Context;
import android.util.Base64;

import java.security.PublicKey;
import java.security.Signature;

/**
 * Checks one answer of the licensing service: its signature under the app's public key, then its
 * data ("code|nonce|package|version|user|time"), and hands the result to the policy. The game is
 * unlocked only when the policy is then satisfied.
 */
public class LicenseValidator {
	static final int LICENSED = 0x0;
	static final int NOT_LICENSED = 0x1;
	static final int LICENSED_OLD_KEY = 0x2;
	final long nonce;
	private final PublicKey key;
	private final ActionListener policy;
	private final ObjectFactory deviceLimiter;

	public LicenseValidator(PublicKey key, ActionListener policy, ObjectFactory deviceLimiter, long nonce) {
		this.key = key;
		this.policy = policy;
		this.deviceLimiter = deviceLimiter;
		this.nonce = nonce;
	}

	public void onResult(Context context, int responseCode, String signedData, String signature) {
		LicenseResult result = LicenseResult.NOT_LICENSED;
		ScoreRecord data = null;
		if ((responseCode == LICENSED || responseCode == LICENSED_OLD_KEY) && verifies(signedData, signature)) {
			data = parse(signedData);
			if (data != null && data.level == responseCode && data.stars == (int) nonce
					&& context.getPackageName().equals(data.playerName)) {
				result = deviceLimiter.create(data.device);
			}
		}
		policy.onEvent(result, data);
		GameSettings.setLicensed(policy.isReady());
	}

	private boolean verifies(String signedData, String signature) {
		if (key == null || signedData == null || signature == null) {
			return false;
		}
		try {
			Signature check = Signature.getInstance("SHA1withRSA");
			check.initVerify(key);
			check.update(signedData.getBytes("UTF-8"));
			return check.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}

	/** null when the data is not in its six fields. */
	private static ScoreRecord parse(String signedData) {
		int extras = signedData.indexOf(':');
		String[] fields = (extras == -1 ? signedData : signedData.substring(0, extras)).split("\\|");
		if (fields.length < 6) {
			return null;
		}
		try {
			ScoreRecord data = new ScoreRecord();
			data.level = Integer.parseInt(fields[0]);
			data.stars = Integer.parseInt(fields[1]);
			data.playerName = fields[2];
			data.country = fields[3];
			data.device = fields[4];
			data.timestamp = Long.parseLong(fields[5]);
			return data;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
