/*
 * Builds and shows an alert dialog from an optional title, an HTML-formatted message and a
 * negative-button label, installing its own key and cancel listeners, and publishes the dialog in
 * DialogManager.activeDialog.
 */
package com.jalrorel.sdk.android;

import android.app.AlertDialog;
import android.text.Html;

final class AlertDialogTask implements Runnable {
    private String message;
    private String negativeText;
    private String title;

    AlertDialogTask(String title, String message, String negativeText) {
        this.title = title;
        this.message = message;
        this.negativeText = negativeText;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppCtrl.context);

        builder.setOnKeyListener(new KeyBlocker(this));
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(Html.fromHtml(message));
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogCancelListener(this));
        }

        // The dialog is published before show() and made non-cancelable, so back presses and
        // outside taps don't dismiss it.
        DialogManager.activeDialog = builder.create();
        DialogManager.activeDialog.setCancelable(false);
        DialogManager.activeDialog.show();
    }
}
