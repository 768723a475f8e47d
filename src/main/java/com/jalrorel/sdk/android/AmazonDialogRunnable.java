package com.jalrorel.sdk.android;

import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Only mode 0 builds a dialog, an Amazon Appstore message box. Other modes show nothing.
 */
final class AmazonDialogRunnable implements Runnable {

    private int mode;
    private Object[] args;
    private Dialog[] dialogs;

    AmazonDialogRunnable(BillingService observer, int mode, Object[] args, Dialog[] dialogs) {

        this.mode = mode;
        this.args = args;
        this.dialogs = dialogs;

    }

    @Override
    public final void run() {

        try {

            Dialog dialog = null;
            switch (mode) {
                case 0:

                    // args[0] must be the message String.
                    dialog = new AlertDialog.Builder(AppCtrl.context)
                            .setTitle("Amazon Appstore")
                            .setMessage((String) args[0])
                            .setPositiveButton("OK", null)
                            .setOnKeyListener(new KeyBlocker(this))
                            .create();
                    break;
            }

            if (dialog != null) {
                dialog.show();
                // The shown dialog is handed back through the first slot of the shared array.
                dialogs[0] = dialog;
            }

        } finally {
            // The pending flag is cleared even if building or showing the dialog throws.
            BillingService.clearDialogOpen(false);
        }

    }
}
