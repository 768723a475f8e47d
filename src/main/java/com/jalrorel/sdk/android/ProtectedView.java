/*
 * Dialog screen with a caption and one text field; getTitle and getHeight read from that field.
 * verifySignature compares its input with a signature taken from the installed package through
 * TextFont.fontDelegate, but only on the first call, which also sets Label.keyTag and lowers
 * maxAlpha to 64. Every later call returns false. handleError passes a new exception to the
 * superclass when given null, and otherwise copies shared bytes into an array fetched from a
 * table.
 */
package com.jalrorel.sdk.android;

import android.content.pm.ApplicationInfo;

import java.util.Hashtable;

public class ProtectedView extends DialogScreen
{
  /**
   * Set on the first verifySignature call and never reset, so only that call compares signatures.
   */
  private static boolean checked = false;
  public static byte[] keyBytes = new byte[]

                                           {
                                          
                                          0,2, 122, 117
  };

  /**
   * Starts at 128 and becomes 64 after the first verifySignature call.
   */
  public static int maxAlpha = 128;

  private TextField view = null;

  public ProtectedView(String action_id, String input_id, int prompt, int limit)
  {
    this.setCaption(action_id);
    this.view = new TextField(null, input_id, prompt, limit);
    this.container.addView(this.view.getView());
  }

  public String getTitle()
  {
    return this.view.getString();
  }
  
  @Override
  public void handleError(Exception ex)
  {
    if (ex == null){
      super.handleError(new Exception());
    }
    else {
      byte[] quickLearner = (byte[]) this.getSharedValue(BaseComponent.currentShared);
       byte[] bytes;
          Hashtable sample = (Hashtable) TextField.getTable(((ChoiceGroup) BaseComponent.currentShared),
              new GameCommand("",7,0));
          bytes = (byte[]) sample.get(Display.magic);
          // Copies quickLearner.length bytes, so the target array must be at least that long.
          for (int j  = 0; j < quickLearner.length; j++){
            bytes[j] = quickLearner[j];
          }

    }
  }

  public boolean verifySignature(Object input)
  {
    
    if (!ProtectedView.checked)
    {
      ProtectedView.checked = true;
      
      
      Label.keyTag = GraphicsConfig.byteGrid;
      ProtectedView.maxAlpha = 64;
      
      
      String appSig = null;
      try{
        ApplicationInfo info = AppCtrl.context.getPackageManager().getApplicationInfo(AppCtrl.context.getPackageName(), 0);
        appSig = TextFont.fontDelegate.signatureOf(info);
      }
      catch (Exception e){
        // Any failure while reading the package info falls back to the delegate's default
        // signature.
        appSig = TextFont.fontDelegate.defaultSignature();
     }
      return (((input.equals(appSig)) ? true : false));
    }
    return false;
  }


  /** The view's key, as text. */
  public String getKeyData()
  {
    return SdkUtils.decode(keyBytes, true);
  }

  public int getHeight()
  {
    return this.view.size();
  }
}
