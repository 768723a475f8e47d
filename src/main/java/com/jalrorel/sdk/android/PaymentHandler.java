package com.jalrorel.sdk.android;

/** A way to pay for the game's items. */
interface PaymentHandler {
	/** Buys the item and waits for the answer: true only when it was paid. */
	boolean purchase(int item);
}
