/*
 * Shows a text input dialog on the UI thread and blocks the calling thread until a dialog handler
 * clears waiting. The dialog and inputResult are static and shared with those handlers, and any
 * earlier dialog is cancelled first. When inputResult is null, as after the negative button,
 * defaultValue is returned.
 */
package com.jalrorel.sdk.android;

import android.app.AlertDialog;

public final class InputDialogHelper {
    static AlertDialog dialog = null;
    static String inputResult = null;
    /**
     * Volatile, so the polling thread sees the clear that a handler makes on the UI thread.
     */
    volatile boolean waiting = false;

    public final String showInputDialog(String defaultValue, String title, int maxLength, boolean isPassword) {
        String[] buttons = {GameConfig.getText(GameConfig.positiveButtonTextId), GameConfig.getText(GameConfig.negativeButtonTextId)};
        if(dialog != null) {
            dialog.cancel();
            dialog = null;
        }

        this.waiting = true;
        AppCtrl.context.runOnUiThread(new InputDialogTask(this, title, maxLength, defaultValue, isPassword, buttons));

        // Block the calling thread until the dialog on the UI thread is closed
        while(this.waiting) {
            try {
                Thread.sleep(40L);
            } catch (Exception e) {
                ;
            }
        }

        return inputResult != null?inputResult:defaultValue;
    }
}
