/*
 * Builds a dialog whose text and two buttons depend on an integer type from 0 to 15. initLayout
 * runs first and creates the background sprite whose child 2000 holds the text. The constructor's
 * switch then picks the message, adding purchase wording only when the matching rules object
 * reports it is available. Button taps map through touchTargets to action ids, and a command
 * queued in the static pendingCommand runs on the next update.
 */
package com.jalrorel.sdk.android;

public class MessageDialog extends Screen {
   private SceneNode backgroundSprite;
   private int type;
   /**
    * Static, so the dialog instance that updates next reads it, and it is cleared after the
    * command runs.
    */
   public static boolean commandPending = false;
   public static int pendingCommand = -1;
   /**
    * Type 15 casts this to int[] and reads indices 1 to 3, so it must hold at least four ints
    * before that dialog is built.
    */
   public static Object dialogData = null;

   public MessageDialog(int type) {
      this.type = type;
      // Must come before showText, which looks up child 2000 of the backgroundSprite created here.
      this.initLayout();
      switch(this.type) {
      case 0:
         String buyText = BitmapFont.localize("T_BUY_COINS");
         if(GameMain.primaryRules.isAvailable()) {
            buyText += " " + BitmapFont.replaceToken(BitmapFont.localize("T_BUY_COINS2"), "100");
         }

         this.showText(buyText, 1);
         break;
      case 1:
         String buyText2 = BitmapFont.replaceToken(BitmapFont.localize("T_BUY_COINS2"), "100");
         this.showText(buyText2, 1);
         break;
      case 2:
      // Types 2 and 11 share this text but get different back actions in initLayout, 36 versus 51.
      case 11:
         this.showTextDefault("T_REPLAYDIALOG");
         break;
      case 3:
         this.showTextDefault("T_ABORTDIALOG");
         break;
      case 4:
         this.showTextDefault("T_EXITDIALOG");
         break;
      case 5:
         String buyModeText = BitmapFont.localize("T_UNLOCK_STDMODE");
         if(GameMain.tertiaryRules.isAvailable()) {
            buyModeText += " " + BitmapFont.localize("T_BUY_MODE");
         }

         this.showText(buyModeText, 1);
         break;
      case 6:
         this.showTextDefault("T_PROFILEDELETEDIALOG");
         break;
      case 7:
         String buySrvModeText = BitmapFont.localize("T_UNLOCK_SRVMODE");
         if(GameMain.tertiaryRules.isAvailable()) {
            buySrvModeText += " " + BitmapFont.localize("T_BUY_MODE");
         }

         this.showText(buySrvModeText, 1);
         break;
      case 8:
         // The current life count is inserted here, and showText still passes the whole string
         // through localize.
         this.showTextDefault(BitmapFont.replaceToken(BitmapFont.localize("T_USE_LIFE"), GameMain.instance.lives + ""));
         break;
      case 9:
         this.showTextDefault("T_BUY_LIFE");
         break;
      case 10:
         String buyLevelsText = BitmapFont.localize("T_UNLOCK_LEVELS");
         if(GameMain.secondaryRules.isAvailable()) {
            buyLevelsText += " " + BitmapFont.localize("T_BUY_LEVELS");
         }

         this.showText(buyLevelsText, 1);
         break;
      case 12:
         GameSettings.prepareFullVersionOffer();
         this.showTextDefault("T_BUYFULLVERSION");
         break;
      case 13:
         this.showTextDefault("DO YOU WANT SEND ACH?");
         break;
      case 14:
         this.showTextDefault("T_SEND_SCORES");
         break;
      case 15:
         int[] scores = (int[])dialogData;
         this.showTextDefault(BitmapFont.localize("T_SCORES_GLOBAL") + ": " + scores[1] + "\n" + BitmapFont.localize("T_SCORES_MONTH") + ": " + scores[2] + "\n" + BitmapFont.localize("T_SCORES_POS") + ": " + scores[3] + "\n\n" + BitmapFont.localize("T_SCORES_GET"));
      }

   }

   private void showTextDefault(String localizeTag) {
      this.showText(localizeTag, 0);
   }

   private void showText(String text, int font) {
      // Each call replaces the text on child 2000 of the background at size 16 with the given font
      // index. showTextDefault always uses font 0, and the purchase messages use font 1.
      ScrollingTextMesh textMesh = (ScrollingTextMesh)this.backgroundSprite.findById(2000);
      textMesh.setTextAndFont(BitmapFont.localize(text), 16, font);
   }

   private void initLayout() {
      // actions bound to the back button and the confirm button
      int leftButtonIndex = 53;
      int rightButtonId = 0;
      boolean visible = true;
      this.clearLayers();
      this.backgroundSprite = ResourceBank.sprite753.duplicate();
      this.backgroundSprite.setPosition(0.0F, 0.0F);
      this.backLayer.addChild(this.backgroundSprite);
      switch(this.type) {
      case 0:
         rightButtonId = 61;
         visible = GameMain.primaryRules.isAvailable();
         break;
      case 1:
         rightButtonId = 61;
         break;
      case 2:
         rightButtonId = 64;
         leftButtonIndex = 36;
         break;
      case 3:
         leftButtonIndex = 52;
         break;
      case 4:
         rightButtonId = 68;
         leftButtonIndex = 0;
         break;
      case 5:
      case 7:
         rightButtonId = 69;
         visible = GameMain.tertiaryRules.isAvailable();
         leftButtonIndex = 1;
         break;
      case 6:
         rightButtonId = 72;
         leftButtonIndex = 37;
         break;
      case 8:
         rightButtonId = 74;
         leftButtonIndex = 75;
         break;
      case 9:
         rightButtonId = 53;
         leftButtonIndex = 75;
         break;
      case 10:
         rightButtonId = 79;
         leftButtonIndex = 36;
         visible = GameMain.secondaryRules.isAvailable();
         break;
      case 11:
         rightButtonId = 64;
         leftButtonIndex = 51;
         break;
      case 12:
         rightButtonId = 85;
         // Type 12's back action depends on which screen is current while the dialog is being
         // built.
         leftButtonIndex = this.getIconIndex();
         break;
      case 13:
         rightButtonId = 90;
         leftButtonIndex = 8;
         break;
      case 14:
         rightButtonId = 92;
         leftButtonIndex = 9;
         break;
      case 15:
         rightButtonId = 94;
         leftButtonIndex = 9;
         break;
      default:
         // Types outside 0 to 15 bind both buttons to -1, but visible stays true, so both buttons
         // are still added.
         leftButtonIndex = -1;
         rightButtonId = -1;
      }

      // The confirm sprite, leftButton, gets rightButtonId as its action, while backButton gets
      // leftButtonIndex. For example, type 0 with primaryRules unavailable adds only backButton,
      // with action 53.
      if(visible) {
         this.leftButton = ResourceBank.sprite738.duplicate();
         this.leftButton.setPosition(this.leftCornerX, this.leftCornerY);
         this.frontLayer.addChild(this.leftButton);
         this.touchTargets.put((TouchQuad)this.leftButton.findById(2000), rightButtonId);
      }

      this.backButton = ResourceBank.sprite743.duplicate();
      this.backButton.setPosition(this.rightCornerX, this.rightCornerY);
      this.frontLayer.addChild(this.backButton);
      this.touchTargets.put((TouchQuad)this.backButton.findById(2000), leftButtonIndex);
   }

   private int getIconIndex() {
      // Screen id 1 gives 87, 3 gives 1 and 7 gives 36; any other id, such as the store's 9, gives
      // 0.
      switch(ScreenManager.current.getId()) {
      case 1:
         return 87;
      case 3:
         return 1;
      case 7:
         return 36;
      default:
         return 0;
      }
   }

   @Override
   public int getId() {
      return 0;
   }

   @Override
   public void update() {
      // The queued command runs before super.update, and the flag is cleared only after execute
      // returns.
      if(commandPending) {
         ActionDispatcher.execute(pendingCommand);
         commandPending = false;
      }

      super.update();
   }

   public void showUgcConfirm() {
      this.showTextDefault("T_UGC1");
      this.touchTargets.remove((TouchQuad)this.leftButton.findById(2000));
      // Removing and then re-adding the confirm quad rebinds it to the back button's current
      // action, so both buttons then trigger the same action.
      this.touchTargets.put((TouchQuad)this.leftButton.findById(2000), this.touchTargets.get((TouchQuad)this.backButton.findById(2000)));
   }

   public void showWaitingState() {
      this.showTextDefault(BitmapFont.localize("T_WAITING"));
      // With every touch target cleared and both buttons removed, this dialog has nothing left in
      // touchTargets to react to.
      this.touchTargets.clear();
      this.frontLayer.removeChild(this.leftButton);
      this.frontLayer.removeChild(this.backButton);
   }
}
