/*
 * Reads one level's settings from the level settings stream into a BubblesLevelData. The record is
 * located from group and level, then twenty bytes are read in a fixed field order, each taken
 * unsigned, before fillBonusValues is called on the result.
 */
package com.jalrorel.sdk.android;

import com.jalrorel.game.MainActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LevelLoader {
   public static BubblesLevelData loadLevelCell(int group, int level) {
      BubblesLevelData data = new BubblesLevelData();

      try {
         InputStream input = MainActivity.openLevelSettings();
         DataInputStream dataInput = new DataInputStream(input);
         // each level record is 30 bytes long
         long offset = (long)((group * 10 + level + 50) * 30 + 1);
         dataInput.skip(offset);
         // Masking with 255 turns each signed byte into 0 to 255, so a stored 200 reads as 200,
         // not -56.
         data.setAvailableColors(dataInput.readByte() & 255);
         data.setAvailableGunpoints(dataInput.readByte() & 255);
         data.setInitialLength(dataInput.readByte() & 255);
         data.setInitialSpeed(dataInput.readByte() & 255);
         data.setCompleteScores(dataInput.readByte() & 255);
         data.setBonusFrequency(dataInput.readByte() & 255);
         data.setBonusTrajectory(dataInput.readByte() & 255);
         data.setBonusReverse(dataInput.readByte() & 255);
         data.setBonusSlow(dataInput.readByte() & 255);
         data.setBonusStop(dataInput.readByte() & 255);
         data.setBonusColorDelete(dataInput.readByte() & 255);
         data.setBonusNinja(dataInput.readByte() & 255);
         data.setBonusRainbow(dataInput.readByte() & 255);
         data.setBonusBomb(dataInput.readByte() & 255);
         data.setBonusFenix(dataInput.readByte() & 255);
         data.setBonusColorFenix(dataInput.readByte() & 255);
         data.setBonusKamicadze(dataInput.readByte() & 255);
         data.setBonusKillAll(dataInput.readByte() & 255);
         data.setBonusUp(dataInput.readByte() & 255);
         data.setBonusRocket(dataInput.readByte() & 255);
         dataInput.close();
      } catch (IOException e) {
      }

      // After an IOException the remaining setters are skipped and their fields keep whatever the
      // constructor gave them, yet fillBonusValues still runs and a result is still returned.
      data.fillBonusValues();
      return data;
   }
}
