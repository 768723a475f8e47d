package com.jalrorel.sdk.android;

/** Payment with a token sent by SMS. */
public class TokenPayment {
}
