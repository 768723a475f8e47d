package com.jalrorel.sdk.android;

import java.security.SecureRandom;
import java.util.HashSet;

/** The nonces of the Market requests whose signed answers are still expected. */
class NonceRegistry {
	private static final SecureRandom random = new SecureRandom();
	private static final HashSet nonces = new HashSet();

	static synchronized long generateNonce() {
		long nonce = random.nextLong();
		nonces.add(Long.valueOf(nonce));
		return nonce;
	}

	static synchronized void removeNonce(long nonce) {
		nonces.remove(Long.valueOf(nonce));
	}
}
