/*
 * Builds the store once: a coin counter, seven priced slots, a description panel, and menu and
 * back buttons registered in touchTargets. Tapping a slot's child 3000 selects it, which disables
 * every slot, enables the chosen one and shows its localized description. purchaseSelected checks
 * the price against the current mode's balance, then deducts it, saves, notifies the scene
 * controller, raises the stage and closes the store. With too few coins it opens MessageDialog
 * type 0. markRefresh sets a static flag that makes the next update redraw the counter.
 */
package com.jalrorel.sdk.android;

/**
 * A store with seven item slots. Item i costs GameTables.itemPrices[i], paid from the coin
 * counter of the current GameScreen.gameMode.
 */
public class StoreScreen extends Screen {
   private SceneNode itemSlot0;
   private SceneNode itemSlot1;
   private SceneNode itemSlot2;
   private SceneNode itemSlot3;
   private SceneNode itemSlot4;
   private SceneNode itemSlot5;
   private SceneNode itemSlot6;
   private SceneNode counterSprite;
   private SceneNode counterIcon;
   private SceneNode panel;
   private SceneNode menuButton;
   /**
    * -1 means nothing is selected, and purchaseSelected then does nothing and returns false.
    */
   private int selectedIndex = -1;
   /**
    * Static, so markRefresh needs no instance; the next update of a store screen redraws the coin
    * counter and clears the flag.
    */
   private static boolean refreshPending = false;

   public StoreScreen() {
      this.buildLayout();
   }

   private void selectItem(int index) {
      // Selecting the slot already chosen does nothing, so its text is not rebuilt.
      if(this.selectedIndex != index) {
         this.selectedIndex = index;
         // Every slot is disabled and the description blanked first, so only the case below ends
         // up enabled. An index outside 0 to 6 leaves none enabled.
         this.refreshItemStates();
         switch(this.selectedIndex) {
         case 0:
            ((ScrollingTextMesh)this.panel.findById(3000)).setTextAndFont(BitmapFont.localize("T_STOREITEM_01"), 16, 0);
            // Same effect as setItemEnabled(itemSlot0, true).
            this.itemSlot0.findById(2000).setVisible(true);
            this.itemSlot0.findById(1000).setVisible(false);
            break;
         case 1:
            ((ScrollingTextMesh)this.panel.findById(3000)).setTextAndFont(BitmapFont.localize("T_STOREITEM_02"), 16, 0);
            this.itemSlot1.findById(2000).setVisible(true);
            this.itemSlot1.findById(1000).setVisible(false);
            break;
         case 2:
            ((ScrollingTextMesh)this.panel.findById(3000)).setTextAndFont(BitmapFont.localize("T_STOREITEM_03"), 16, 0);
            this.itemSlot2.findById(2000).setVisible(true);
            this.itemSlot2.findById(1000).setVisible(false);
            break;
         case 3:
            ((ScrollingTextMesh)this.panel.findById(3000)).setTextAndFont(BitmapFont.localize("T_STOREITEM_04"), 16, 0);
            this.itemSlot3.findById(2000).setVisible(true);
            this.itemSlot3.findById(1000).setVisible(false);
            break;
         case 4:
            ((ScrollingTextMesh)this.panel.findById(3000)).setTextAndFont(BitmapFont.localize("T_STOREITEM_05"), 16, 0);
            this.itemSlot4.findById(2000).setVisible(true);
            this.itemSlot4.findById(1000).setVisible(false);
            break;
         case 5:
            ((ScrollingTextMesh)this.panel.findById(3000)).setTextAndFont(BitmapFont.localize("T_STOREITEM_06"), 16, 0);
            this.itemSlot5.findById(2000).setVisible(true);
            this.itemSlot5.findById(1000).setVisible(false);
            break;
         case 6:
            ((ScrollingTextMesh)this.panel.findById(3000)).setTextAndFont(BitmapFont.localize("T_STOREITEM_07"), 16, 0);
            this.itemSlot6.findById(2000).setVisible(true);
            this.itemSlot6.findById(1000).setVisible(false);
         }

      }
   }

   private void setItemEnabled(SceneNode slot, boolean enabled) {
      // Children 1000 and 2000 are always set opposite, so exactly one of them is visible.
      slot.findById(1000).setVisible(!enabled);
      slot.findById(2000).setVisible(enabled);
   }

   private void buyItem(int index) {
      // Passes the item index to the active scene's controller through countHit.
      SceneManager.activeScene.controller.countHit(index);
   }

   public static void markRefresh() {
      refreshPending = true;
   }

   private void refreshItemStates() {
      this.setItemEnabled(this.itemSlot6, false);
      this.setItemEnabled(this.itemSlot5, false);
      this.setItemEnabled(this.itemSlot4, false);
      this.setItemEnabled(this.itemSlot0, false);
      this.setItemEnabled(this.itemSlot2, false);
      this.setItemEnabled(this.itemSlot3, false);
      this.setItemEnabled(this.itemSlot1, false);
      ((ScrollingTextMesh)this.panel.findById(3000)).setTextAndFont("", 16, 0);
   }

   private void buildLayout() {
      this.clearLayers();
      this.counterSprite = ResourceBank.sprite730.duplicate();
      float coinX = -162.0F;
      // The counter sits at x -162, 36 units below the top half-height edge.
      float coinY = Config.halfHeight - 31.0F - 5.0F;
      this.counterSprite.setPosition(coinX, coinY);
      int coins = this.getCoinCount();
      ScrollingTextMesh coinText = (ScrollingTextMesh)this.counterSprite.findById(3000);
      String coinStr = coins + "";
      coinText.setTextAndFont(coinStr, 16, 0);
      this.backLayer.addChild(this.counterSprite);
      this.counterIcon = ResourceBank.sprite731.duplicate();
      // The counter's x plus 307 puts the icon at x 145 on the counter's row.
      float iconX = this.counterSprite.getX() + 354.0F - 47.0F;
      float iconY = this.counterSprite.getY();
      this.counterIcon.setPosition(iconX, iconY);
      this.backLayer.addChild(this.counterIcon);
      // Tapping the icon maps to action 62, and the target is registered before the visibility
      // check below.
      this.touchTargets.put((TouchQuad)this.counterIcon.findById(2000), 62);
      if(!GameMain.primaryRules.isAvailable()) {
         this.counterIcon.setVisible(false);
      }

      this.itemSlot5 = ResourceBank.sprite745.duplicate();
      float midX = -129.0F;
      float ty = 109.5F;
      this.itemSlot5.setPosition(midX, ty);
      this.backLayer.addChild(this.itemSlot5);
      ScrollingTextMesh s5text = (ScrollingTextMesh)this.itemSlot5.findById(4000);
      String s5val = GameTables.itemPrices[5] + "";
      s5text.setTextAndFont(s5val, 16, 1);
      this.itemSlot6 = ResourceBank.sprite750.duplicate();
      // Top-row slots are 139 apart (119 plus 20): slot 6 sits at -268, left of slot 5 at -129,
      // and slot 0 sits at 149, right of slot 4 at 10.
      float s6x = this.itemSlot5.getX() - 119.0F - 20.0F;
      float s6y = 107.5F;
      this.itemSlot6.setPosition(s6x, s6y);
      ScrollingTextMesh s6text = (ScrollingTextMesh)this.itemSlot6.findById(4000);
      String s6val = GameTables.itemPrices[6] + "";
      s6text.setTextAndFont(s6val, 16, 1);
      this.backLayer.addChild(this.itemSlot6);
      this.itemSlot4 = ResourceBank.sprite742.duplicate();
      this.itemSlot4.setPosition(10.0F, 110.5F);
      ScrollingTextMesh s4text = (ScrollingTextMesh)this.itemSlot4.findById(4000);
      String s4val = GameTables.itemPrices[4] + "";
      s4text.setTextAndFont(s4val, 16, 1);
      this.backLayer.addChild(this.itemSlot4);
      this.itemSlot0 = ResourceBank.sprite733.duplicate();
      float s0x = this.itemSlot4.getX() + 119.0F + 20.0F;
      float s0y = 96.5F;
      this.itemSlot0.setPosition(s0x, s0y);
      ScrollingTextMesh s0text = (ScrollingTextMesh)this.itemSlot0.findById(4000);
      String s0val = GameTables.itemPrices[0] + "";
      s0text.setTextAndFont(s0val, 16, 1);
      this.backLayer.addChild(this.itemSlot0);
      this.itemSlot3 = ResourceBank.sprite741.duplicate();
      // Bottom row at y -2.5: slot 2 at -198, slot 3 at -59 and slot 1 at 80.
      this.itemSlot3.setPosition(-59.0F, -2.5F);
      ScrollingTextMesh s3text = (ScrollingTextMesh)this.itemSlot3.findById(4000);
      String s3val = GameTables.itemPrices[3] + "";
      s3text.setTextAndFont(s3val, 16, 1);
      this.backLayer.addChild(this.itemSlot3);
      this.itemSlot2 = ResourceBank.sprite739.duplicate();
      float s2x = this.itemSlot3.getX() - 119.0F - 20.0F;
      float s2y = -2.5F;
      this.itemSlot2.setPosition(s2x, s2y);
      ScrollingTextMesh s2text = (ScrollingTextMesh)this.itemSlot2.findById(4000);
      String s2val = GameTables.itemPrices[2] + "";
      s2text.setTextAndFont(s2val, 16, 1);
      this.backLayer.addChild(this.itemSlot2);
      // Slot 1 uses sprite734 inside a GameScene and sprite735 elsewhere.
      this.itemSlot1 = (SceneManager.activeScene instanceof GameScene ? ResourceBank.sprite734 : ResourceBank.sprite735).duplicate();
      float s1x = this.itemSlot3.getX() + 119.0F + 20.0F;
      float s1y = -2.5F;
      this.itemSlot1.setPosition(s1x, s1y);
      ScrollingTextMesh s1text = (ScrollingTextMesh)this.itemSlot1.findById(4000);
      String s1val = GameTables.itemPrices[1] + "";
      s1text.setTextAndFont(s1val, 16, 1);
      this.backLayer.addChild(this.itemSlot1);
      // The description panel reuses the counter's sprite730, with its text on child 3000 and its
      // quad 2000 hidden.
      this.panel = ResourceBank.sprite730.duplicate();
      float px = -192.0F;
      // Panel y is -halfHeight + 90, and the menu button lands 23 units above it at x -238.
      float py = -Config.halfHeight + 31.0F + 5.0F + 54.0F;
      this.panel.setPosition(px, py);
      this.backLayer.addChild(this.panel);
      ((TouchQuad)this.panel.findById(2000)).setVisible(false);
      this.menuButton = ResourceBank.sprite752.duplicate();
      float mbx = this.panel.getX() - 46.0F;
      float mby = this.panel.getY() - 54.0F + 77.0F;
      this.menuButton.setPosition(mbx, mby);
      this.backLayer.addChild(this.menuButton);
      this.touchTargets.put((TouchQuad)this.menuButton.findById(2000), 60);
      this.backButton = ResourceBank.sprite743.duplicate();
      this.backButton.setPosition(this.rightCornerX, this.rightCornerY);
      this.frontLayer.addChild(this.backButton);
      // Back maps to action 54 and the menu button to 60, both as entries in touchTargets.
      this.touchTargets.put((TouchQuad)this.backButton.findById(2000), 54);
      // Outside endless mode slot 0 is hidden, though its price has already been filled in.
      if(!GameScreen.endlessMode) {
         this.itemSlot0.setVisible(false);
      }

      // Every slot starts disabled and the description starts empty.
      this.refreshItemStates();
   }

   private int getCoinCount() {
      int coins = 0;
      // Modes 0 to 4 each choose one balance from GameMain.instance, and any other mode reads 0.
      switch(GameScreen.gameMode) {
      case 0:
         coins = GameMain.instance.actionCoins;
         break;
      case 1:
         coins = GameMain.instance.arcadeCoins;
         break;
      case 2:
         coins = GameMain.instance.adventureCoins;
         break;
      case 3:
         coins = GameMain.instance.actionSurvivalCoins;
         break;
      case 4:
         coins = GameMain.instance.arcadeSurvivalCoins;
      }

      return coins;
   }

   @Override
   protected void handleInput() {
      if(TouchState.tapped) {
         // The tapped quad is compared with each slot's child 3000 by equals. super.handleInput
         // runs afterwards in every case, so touchTargets actions still fire.
         TouchQuad touchQuad = TouchableRegistry.findAt(TouchState.tapPoint.getX(), TouchState.tapPoint.getY());
         if(touchQuad != null) {
            if(touchQuad.equals(this.itemSlot6.findById(3000))) {
               this.selectItem(6);
            } else if(touchQuad.equals(this.itemSlot5.findById(3000))) {
               this.selectItem(5);
            } else if(touchQuad.equals(this.itemSlot4.findById(3000))) {
               this.selectItem(4);
            } else if(touchQuad.equals(this.itemSlot0.findById(3000))) {
               this.selectItem(0);
            } else if(touchQuad.equals(this.itemSlot2.findById(3000))) {
               this.selectItem(2);
            } else if(touchQuad.equals(this.itemSlot3.findById(3000))) {
               this.selectItem(3);
            } else if(touchQuad.equals(this.itemSlot1.findById(3000))) {
               this.selectItem(1);
            }
         }
      }

      super.handleInput();
   }

   @Override
   public int getId() {
      // MessageDialog.getIconIndex maps this id, like any id other than 1, 3 or 7, to 0.
      return 9;
   }

   @Override
   public void update() {
      // The balance is read only when flagged, and the flag is cleared after the redraw.
      if(refreshPending) {
         ScrollingTextMesh counterText = (ScrollingTextMesh)this.counterSprite.findById(3000);
         String coinStr = this.getCoinCount() + "";
         counterText.setTextAndFont(coinStr, 16, 0);
         refreshPending = false;
      }

      super.update();
   }

   public boolean purchaseSelected() {
      boolean purchased = false;
      if(this.selectedIndex != -1) {
         int coins;
         switch(GameScreen.gameMode) {
         case 0:
            coins = GameMain.instance.actionCoins;
            break;
         case 1:
            coins = GameMain.instance.arcadeCoins;
            break;
         case 2:
            coins = GameMain.instance.adventureCoins;
            break;
         case 3:
            coins = GameMain.instance.actionSurvivalCoins;
            break;
         case 4:
            coins = GameMain.instance.arcadeSurvivalCoins;
            break;
         default:
            coins = 0;
         }

         // For example, price 50 with 120 coins leaves 70 in the current mode's field. A price
         // equal to the balance is allowed and leaves 0.
         if(GameTables.itemPrices[this.selectedIndex] <= coins) {
            int newBalance = coins - GameTables.itemPrices[this.selectedIndex];
            switch(GameScreen.gameMode) {
            case 0:
               GameMain.instance.actionCoins -= GameTables.itemPrices[this.selectedIndex];
               break;
            case 1:
               GameMain.instance.arcadeCoins -= GameTables.itemPrices[this.selectedIndex];
               break;
            case 2:
               GameMain.instance.adventureCoins -= GameTables.itemPrices[this.selectedIndex];
               break;
            case 3:
               GameMain.instance.actionSurvivalCoins -= GameTables.itemPrices[this.selectedIndex];
               break;
            case 4:
               GameMain.instance.arcadeSurvivalCoins -= GameTables.itemPrices[this.selectedIndex];
            }

            // The new balance is saved before the controller hears of the item. Then the stage
            // counter rises and setScreen(null) closes the store.
            GameMain.instance.save();
            this.buyItem(this.selectedIndex);
            ++GameMain.instance.stage;
            ScreenManager.setScreen(null);
            purchased = true;
         } else {
            // Clearing the selection lets the next tap on the same slot select it again. Dialog
            // type 0 shows the buy-coins message.
            this.selectedIndex = -1;
            ScreenManager.setScreen(new MessageDialog(0));
         }
      }

      return purchased;
   }

   @Override
   public void updateTransition() {
      // Direction 1 is reset to 0, -1 returns to the previous screen, and any other value does
      // nothing.
      if(this.transitionDirection == 1) {
         this.transitionDirection = 0;
      } else if(this.transitionDirection == -1) {
         ScreenManager.goBack();
      }

   }
}
