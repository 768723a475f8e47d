/* Stand-in for the token payment service, which confirms an SMS payment; it can't be reached here, so every purchase is refused. */
package com.jalrorel.sdk.android;

public class TokenPayment implements PaymentHandler {
	public boolean purchase(int item) {
		return false;
	}
}
