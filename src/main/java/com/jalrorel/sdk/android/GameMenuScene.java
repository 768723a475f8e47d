/*
 * Menu scene. Construction loads the click effect and starts the menu music, and initializing with
 * slot 0 shows a MainMenuScreen that reports back to this scene. onMenuSelected turns a menu id
 * into a scene number and an endless flag, switches scene, and then clears the active screen;
 * prepare makes a non-endless switch using values stored on GameMain. onUpdate, onSelect and tick
 * are empty.
 */
package com.jalrorel.sdk.android;

import android.util.Log;

import com.jalrorel.game.MainActivity;

import javax.microedition.khronos.opengles.GL10;

public class GameMenuScene extends Scene implements ScreenListener
{



  public int slotX;

  public int slotY;

  public int slotZ;


  public static Screen subScene ;
  
  public GameMenuScene()
  {
    super();

    // Cleared first so that only the click sound is handed to loadEffects.
    children.clear();
    children.add("click_butt.ogg");
    MainActivity.soundManager.loadEffects(children);

    MainActivity.soundManager.playMusic("menu_sample.ogg");

  }

  @Override
  public void onUpdate()
  {
  }

  
  public void onMenuSelected(int menuId, int maxHintCount, int totalScore)
  {
    Log.v("EVENT!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", "load in GameMenuScene");
    // Ids 0 and 3 both go to scene 3, and ids 1 and 4 to scene 1, differing only in endless mode;
    // an id outside 0..4 switches nothing but still clears the screen below.
    switch (menuId)
    {
      case 0:           
        GameScreen.endlessMode = false; 
        SceneManager.switchScene(3, maxHintCount, totalScore);
        break;
      case 1:    
        GameScreen.endlessMode = false;
        SceneManager.switchScene(1, maxHintCount, totalScore);
        break;
      case 2:    
        GameScreen.endlessMode = false;
        SceneManager.switchScene(2, maxHintCount, totalScore);
        break;
      case 3:      
        GameScreen.endlessMode = true;
        SceneManager.switchScene(3, maxHintCount, totalScore);
        break;
      case 4:     
        GameScreen.endlessMode = true;
        SceneManager.switchScene(1, maxHintCount, totalScore);
        break;        
    }
    ScreenManager.setScreen(null);
  }

  @Override
  public void onSelect(Screen scene)
  {
  }

  @Override
  public void initialize(int lastSave, GL10 gl)
  { 
    // Only slot 0 creates and shows a menu screen; every value still reaches the superclass.
    switch (lastSave)
    {
      case 0:
        subScene = new MainMenuScreen();
        subScene.setListener(this);
        ScreenManager.setScreen(subScene);
        break;
    }
    super.initialize(lastSave, gl);
  }

  
  @Override
  public int getLayerType()
  {
    return 1;
  }

  @Override
  public void tick()
  {
  }

  @Override
  public void onDrag(Screen s, int keyInfo, int action)
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  public void prepare()
  {
    GameScreen.endlessMode = false;
    SceneManager.switchScene(GameMain.instance.maxHintCount,GameMain.instance.totalScore,GameMain.instance.coins);
    ScreenManager.setScreen(null);
  }

}
