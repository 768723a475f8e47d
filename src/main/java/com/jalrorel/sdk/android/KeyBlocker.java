package com.jalrorel.sdk.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyBlocker implements DialogInterface.OnKeyListener {
   /**
    * The owner argument is not stored, so one instance fits any dialog.
    */
   KeyBlocker(Runnable owner) {
   }

   // consumes every key while the dialog is shown
   @Override
   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      return true;
   }
}
