/*
 * Enumerates currency kinds; DELTA_COINS is the only constant.
 */
package com.jalrorel.sdk.android;

public enum CurrencyType
{
  DELTA_COINS
}
