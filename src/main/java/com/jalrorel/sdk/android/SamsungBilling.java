package com.jalrorel.sdk.android;

/** Payment through Samsung's in-app purchase. */
public class SamsungBilling {
}
