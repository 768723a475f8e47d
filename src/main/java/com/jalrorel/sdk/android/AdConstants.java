/*
 * Holds shared ad shape constants; BANNER_320X50 describes a 320 by 50 shape.
 */
package com.jalrorel.sdk.android;

public class AdConstants {
   public static final AdShape BANNER_320X50 = new AdShape(320, 50, "SP_AD_SHAPE_320X50");

}
