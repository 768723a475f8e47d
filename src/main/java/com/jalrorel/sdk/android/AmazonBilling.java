package com.jalrorel.sdk.android;

/** Payment through Amazon's in-app purchase. */
public class AmazonBilling {
}
