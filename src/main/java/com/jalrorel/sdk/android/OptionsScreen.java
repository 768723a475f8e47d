/*
 * Builds the options menu: a column of rows for profile, sound, controls and language, two corner
 * buttons, and a ten-segment slider bound to Launcher.smoothing. Each row's touch quad, id 2000,
 * is registered in touchTargets with a command code for the inherited input handling. handleInput
 * reads slider touches itself before falling back to that handling, and openNextScreen picks the
 * screen to return to from the active scene.
 */
package com.jalrorel.sdk.android;

public class OptionsScreen extends Screen {
   public SceneNode soundItem;
   public SceneNode controlsItem;
   public SceneNode sliderItem;
   private SceneNode profileItem;
   private SceneNode languageItem;
   /**
    * Rows start 20 units inside the left border; with a halfWidth of 400 this is -380.
    */
   private static final float leftMargin = -Config.halfWidth + 20.0F;

   public OptionsScreen() {
      this.buildLayout();
   }

   private void buildLayout() {
      this.clearLayers();
      // The profile row appears only when opened from GameMenuScene, with command code 37.
      if(SceneManager.activeScene instanceof GameMenuScene) {
         this.profileItem = ResourceBank.sprite749.duplicate();
         this.profileItem.setPosition(leftMargin + MathUtil.scale(50.0F), 172.0F);
         ((ScrollingTextMesh)this.profileItem.findById(3000)).setTextAndFont(BitmapFont.localize("T_PROFILE"), 16, 0);
         this.backLayer.addChild(this.profileItem);
         this.touchTargets.put((TouchQuad)this.profileItem.findById(2000), 37);
      }

      // Rows sit at fixed y values 172, 86, 0 and -86, so sound and controls keep their places
      // whether or not the optional rows appear. Their text reflects state at build time: sound
      // shows on or off from soundEnabled, and controls shows 1 when Launcher.followInstant is set
      // and 2 otherwise.
      this.soundItem = ResourceBank.sprite749.duplicate();
      this.soundItem.setPosition(leftMargin + MathUtil.scale(50.0F), 86.0F);
      ((ScrollingTextMesh)this.soundItem.findById(3000)).setTextAndFont(BitmapFont.localize("T_SOUND") + " " + (GameMain.instance.soundEnabled?BitmapFont.localize("T_ON"):BitmapFont.localize("T_OFF")), 16, 0);
      this.backLayer.addChild(this.soundItem);
      this.touchTargets.put((TouchQuad)this.soundItem.findById(2000), 40);
      this.controlsItem = ResourceBank.sprite749.duplicate();
      this.controlsItem.setPosition(leftMargin + MathUtil.scale(50.0F), 0.0F);
      ((ScrollingTextMesh)this.controlsItem.findById(3000)).setTextAndFont(BitmapFont.localize("T_CONTROLS") + " " + (Launcher.followInstant?1:2), 16, 0);
      this.backLayer.addChild(this.controlsItem);
      this.touchTargets.put((TouchQuad)this.controlsItem.findById(2000), 84);
      // The language row needs both the menu scene and GameConfig.isLanguageSupported, and maps to
      // command 39.
      if(SceneManager.activeScene instanceof GameMenuScene && GameConfig.isLanguageSupported()) {
         this.languageItem = ResourceBank.sprite749.duplicate();
         this.languageItem.setPosition(leftMargin + MathUtil.scale(50.0F), -86.0F);
         ((ScrollingTextMesh)this.languageItem.findById(3000)).setTextAndFont(BitmapFont.localize("T_LANG"), 16, 0);
         this.backLayer.addChild(this.languageItem);
         this.touchTargets.put((TouchQuad)this.languageItem.findById(2000), 39);
      }

      this.leftButton = ResourceBank.sprite736.duplicate();
      this.leftButton.setPosition(this.leftCornerX, this.leftCornerY);
      this.frontLayer.addChild(this.leftButton);
      this.touchTargets.put((TouchQuad)this.leftButton.findById(2000), 48);
      this.backButton = ResourceBank.sprite743.duplicate();
      this.backButton.setPosition(this.rightCornerX, this.rightCornerY);
      this.frontLayer.addChild(this.backButton);
      this.touchTargets.put((TouchQuad)this.backButton.findById(2000), 49);
      this.sliderItem = ResourceBank.sprite772.duplicate();
      // The slider is placed relative to the controls row, so moving that row moves the slider
      // with it.
      this.sliderItem.setPosition(this.controlsItem.getX() + 275.0F + MathUtil.scale(50.0F), this.controlsItem.getY() + 10.0F + MathUtil.scale(10.0F));
      ((ScrollingTextMesh)this.sliderItem.findById(13000)).setTextAndFont(BitmapFont.localize("T_CONTROLSSLIDE_VAL"), 16, 1);
      // The slider shows only for controls mode 2, when followInstant is false.
      this.sliderItem.setVisible(!Launcher.followInstant);
      // Fill width is 300*(0.05 + smoothing*0.1): smoothing 0 gives 15 and smoothing 9 gives 285.
      this.sliderItem.findById(2000).setWidth(300.0F * (0.05F + Launcher.smoothing * 0.1F));
      this.backLayer.addChild(this.sliderItem);
      if(Launcher.followInstant) {
         this.sliderItem.setVisible(false);
      }

   }

   @Override
   public void handleInput() {
      // Slider touches are checked before the touch map. Pointer A wins over C, and C over B. A
      // hit returns early, so super.handleInput is skipped.
      if(this.sliderItem.isEffectivelyVisible() && (TouchState.pressed || TouchState.dragged || TouchState.released)) {
         TouchQuad touched;
         if(TouchState.pressed) {
            touched = TouchableRegistry.findAt(TouchState.pressPoint.getX(), TouchState.pressPoint.getY());
         } else if(TouchState.dragged) {
            touched = TouchableRegistry.findAt(TouchState.dragPoint.getX(), TouchState.dragPoint.getY());
         } else {
            touched = TouchableRegistry.findAt(TouchState.touchEnd.getX(), TouchState.touchEnd.getY());
         }

         // the slider has ten segments with ids 3000, 4000, ... 12000
         for(int i = 0; i < 10; ++i) {
            // Segment i sets smoothing to i; touching id 6000 gives smoothing 3 and a fill width
            // of 105.
            if(touched != null && touched.equals(this.sliderItem.findById(i * 1000 + 3000))) {
               Launcher.smoothing = i;
               this.sliderItem.findById(2000).setWidth(300.0F * (0.05F + Launcher.smoothing * 0.1F));
               return;
            }
         }
      }

      // Touches that miss every segment, or arrive while the slider is hidden, go to the inherited
      // handler.
      super.handleInput();
   }

   @Override
   public int getId() {
      // Fixed id 15; StatsScreen uses 16.
      return 15;
   }

   /**
    * Returns to the main menu when opened from GameMenuScene, otherwise to PauseMenuScreen.
    */
   public void openNextScreen() {
      if(SceneManager.activeScene instanceof GameMenuScene) {
         ScreenManager.setScreen(new MainMenuScreen());
      } else {
         ScreenManager.setScreen(new PauseMenuScreen());
      }

   }
}
