package com.jalrorel.sdk.android;

/**
 * Token payment by SMS: the product's code and the item go by SMS to the payment number that the
 * configuration holds ("lib.token_number"); the item is paid once every part of the message is
 * sent. With no number, or without the SMS permission, nothing is paid.
 */
public class TokenPayment implements PaymentHandler {
	public boolean purchase(int item) {
		String number = GameConfig.getString("lib.token_number");
		return number != null && GameSettings.smsEnabled
				&& GameBootstrap.matches(number, GameSettings.productInfo.getCode() + " " + item);
	}
}
