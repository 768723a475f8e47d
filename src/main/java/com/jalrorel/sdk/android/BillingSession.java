package com.jalrorel.sdk.android;

/** The Market billing session: its service while one is bound, else null. */
class BillingSession {
	static BillingService instance = null;
}
