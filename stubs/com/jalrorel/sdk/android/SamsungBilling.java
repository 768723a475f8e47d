/* Stand-in for payment through Samsung's in-app purchase, whose service this program can't reach: every purchase is refused. */
package com.jalrorel.sdk.android;

public class SamsungBilling implements PaymentHandler {
	public boolean purchase(int item) {
		return false;
	}
}
