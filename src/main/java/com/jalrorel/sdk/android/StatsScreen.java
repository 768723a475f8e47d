/*
 * Shows a player statistics panel built from GameMain.instance: initLayers places the panel and
 * corner buttons, then showStats composes the localized text and writes it into the panel. Lines
 * cover the total stat, playtime summed over three modes, filled save slots, total coins, stage,
 * and the count of unlocked entries.
 */
package com.jalrorel.sdk.android;

public class StatsScreen extends Screen {
   private SceneNode headerGroup;

   public StatsScreen() {
      this.initLayers();
      this.showStats();
   }

   private void initLayers() {
      this.clearLayers();
      this.headerGroup = ResourceBank.sprite756.duplicate();
      this.headerGroup.setPosition(0.0F, 0.0F);
      this.backLayer.addChild(this.headerGroup);
      this.leftButton = ResourceBank.sprite736.duplicate();
      this.leftButton.setPosition(this.leftCornerX, this.leftCornerY);
      this.frontLayer.addChild(this.leftButton);
      this.touchTargets.put((TouchQuad)this.leftButton.findById(2000), 48);
      this.backButton = ResourceBank.sprite743.duplicate();
      this.backButton.setPosition(this.rightCornerX, this.rightCornerY);
      this.frontLayer.addChild(this.backButton);
      // Here the back button maps to command 0, while the options screen maps it to 49.
      this.touchTargets.put((TouchQuad)this.backButton.findById(2000), 0);
   }

   private void showStats() {
      String header = BitmapFont.localize("T_STATSINFO_1") + ": " + ((StorageSession)GameMain.instance).getStat("total") + "\n";
      int totalSeconds = 0;

      // Playtime sums three per-mode arrays over actionExtras' length, so the other two must be at
      // least that long.
      for(int i = 0; i < GameMain.instance.actionExtras.length; ++i) {
         totalSeconds += GameMain.instance.actionExtras[i] + GameMain.instance.adventureExtras[i] + GameMain.instance.arcadeExtras[i];
      }

      // Converts seconds to h:mm:ss; 3725 seconds gives 1, 2 and 5, shown as 1:02:05, and hours
      // are never padded.
      int hours = totalSeconds / 3600;
      int minutes = totalSeconds % 3600 / 60;
      int seconds = totalSeconds % 60;
      String stats = header + BitmapFont.localize("T_STATSINFO_2") + ": " + hours + ":" + (minutes < 10?"0" + minutes:"" + minutes) + ":" + (seconds < 10?"0" + seconds:"" + seconds) + "\n";
      byte[] slotFlags = GameMain.instance.getSlotFlags();
      int filledSlots = 0;

      // Only flag value 1 counts as a filled slot; any other value is skipped.
      for(int i = 0; i < slotFlags.length; ++i) {
         if(slotFlags[i] == 1) {
            ++filledSlots;
         }
      }

      stats = stats + BitmapFont.localize("T_STATSINFO_3") + ": " + filledSlots + "\n";
      stats = stats + BitmapFont.localize("T_STATSINFO_4") + ": " + (GameMain.instance.actionCoins + GameMain.instance.adventureCoins + GameMain.instance.arcadeCoins) + "\n";
      stats = stats + BitmapFont.localize("T_STATSINFO_5") + ": " + GameMain.instance.stage + "\n";
      int unlockedCount = 0;

      // Counts every entry above 0 across the three unlock arrays; looping over actionUnlocks'
      // length means the other two must be at least that long.
      for(int i = 0; i < GameMain.instance.actionUnlocks.length; ++i) {
         if(GameMain.instance.actionUnlocks[i] > 0) {
            ++unlockedCount;
         }

         if(GameMain.instance.adventureUnlocks[i] > 0) {
            ++unlockedCount;
         }

         if(GameMain.instance.arcadeUnlocks[i] > 0) {
            ++unlockedCount;
         }
      }

      stats = stats + BitmapFont.localize("T_STATSINFO_6") + ": " + unlockedCount;
      ((ScrollingTextMesh)this.headerGroup.findById(2000)).setTextAndFont(BitmapFont.localize("T_STATS"), 16, 0);
      ((ScrollingTextMesh)this.headerGroup.findById(3000)).setTextAndFont(stats, 16, 1);
   }

   @Override
   public int getId() {
      return 16;
   }
}
