/*
 * Holds one score entry; toString joins level, stars, player name, country, device and timestamp
 * with "|", so level 3 with 2 stars begins "3|2|".
 */
package com.jalrorel.sdk.android;

import android.text.TextUtils;

final class ScoreRecord
{
    public int level;
    public int stars;
    public String playerName;
    public String country;
    public String device;
    public long timestamp;
    public String tag;

    @Override
    public final String toString()
    {
        return TextUtils.join("|", new Object[]{
            Integer.valueOf(level), Integer.valueOf(stars),
            playerName, country, device, Long.valueOf(timestamp),
        });
    }
}
