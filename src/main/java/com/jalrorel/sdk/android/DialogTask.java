/*
 * Runs one queued dialog operation for a DialogScreen, chosen by owner.type with owner.payload as
 * its argument: type 1 builds the dialog and its layouts, 2 shows it, 3 dismisses it, 4 retitles
 * it, 5 adds a command button and 6 removes one, while any other type goes to owner.dispatch.
 * Whatever happens, the finally block resets the owner's state to 0. The same object serves as the
 * dialog's key listener and each button's click listener, so button clicks reach
 * request.controller as GameCommand choices.
 */
package com.jalrorel.sdk.android;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

final class DialogTask implements DialogInterface.OnKeyListener, View.OnClickListener, Runnable {
   private DialogScreen owner;
   private DialogScreen request;

   public DialogTask(DialogScreen owner, DialogScreen request) {
      this.owner = owner;
      this.request = null;
      this.request = request;
   }

   @Override
   public final void onClick(View view) {
      // Clicks are ignored unless request has a controller and the view carries a GameCommand tag,
      // which case 5 attaches to every button it creates.
      if(view != null && this.request.controller != null && view.getTag() instanceof GameCommand) {
         this.request.controller.onChoice((GameCommand)view.getTag(), this.request);
      }

   }

   // swallows the search key (84)
   @Override
   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      return keyCode == 84;
   }

   @Override
   public final void run() {
      try {
         switch(this.owner.type) {
         case 1: {
            this.owner.dialog = new Dialog(AppCtrl.context);
            // Case 1 expects a payload of at least two Booleans: whether to load the app icon and
            // whether to use the wide layout.
            Boolean[] options = (Boolean[])this.owner.payload;
            Boolean showIcon = options[0];
            Boolean wide = options[1];
            if(showIcon.booleanValue()) {
               try {
                  PackageManager packageManager = AppCtrl.context.getPackageManager();
                  PackageInfo packageInfo = packageManager.getPackageInfo(AppCtrl.context.getPackageName(), 0);
                  this.owner.icon = packageInfo.applicationInfo.loadIcon(packageManager);
                  // If the window rejects feature 3, icon is cleared so case 2 will not apply it.
                  if(this.owner.icon != null && !this.owner.dialog.requestWindowFeature(3)) {
                     this.owner.icon = null;
                  }
               } catch (Throwable e) {
                  e.printStackTrace();
               }
            }

            // Any failure finding or changing the title view, including a missing view, is ignored
            // so construction continues.
            try {
               ((TextView)this.owner.dialog.findViewById(android.R.id.title)).setSingleLine(false);
            } catch (Exception e) {
            }

            this.owner.scrollView = new ScrollView(AppCtrl.context);
            this.owner.scrollView.setPadding(3, 3, 3, 3);
            this.owner.rootLayout = new LinearLayout(AppCtrl.context);
            this.owner.buttonRow = new LinearLayout(AppCtrl.context);
            this.owner.contentLayout = new LinearLayout(AppCtrl.context);
            this.owner.contentLayout.setOrientation(1);
            this.owner.scrollView.addView(this.owner.contentLayout, new LinearLayout.LayoutParams(-1, -2));
            this.owner.buttonRow.setOrientation(0);
            DisplayMetrics metrics = new DisplayMetrics();
            AppCtrl.context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Margins are subtracted from the screen size to give the minimum dialog size.
            // Non-wide at 800x480 both margins are 114, giving 686x366; at 1280x800 the width
            // margin becomes 273, giving 1007x618. Wide at 800x480 the margins are 528 and 380,
            // giving 272x100.
            int heightMargin = metrics.widthPixels / 7;
            int widthMargin;
            if(wide.booleanValue()) {
               widthMargin = (int)((double)metrics.widthPixels * 0.66D);
               heightMargin = metrics.heightPixels - 100;
            } else {
               widthMargin = heightMargin;
               if(metrics.widthPixels >= 1024) {
                  widthMargin = (int)((double)heightMargin * 1.5D);
               }

               if(metrics.heightPixels >= 1024) {
                  heightMargin = (int)((double)heightMargin * 1.5D);
               }
            }

            this.owner.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            this.owner.rootLayout.setOrientation(1);
            this.owner.rootLayout.setMinimumWidth(metrics.widthPixels - widthMargin);
            this.owner.rootLayout.setMinimumHeight(metrics.heightPixels - heightMargin);
            this.owner.rootLayout.setPadding(2, 2, 2, 2);
            // Weight 1 lets the scroll view take the spare height while the button row below keeps
            // its wrapped height.
            this.owner.rootLayout.addView(this.owner.scrollView, new LinearLayout.LayoutParams(-1, -2, 1.0F));
            this.owner.rootLayout.addView(this.owner.buttonRow, new LinearLayout.LayoutParams(-1, -2));
            this.owner.dialog.setTitle(this.owner.title);
            this.owner.dialog.getWindow().setFlags(1028, 1028);
            // With cancelable off, the back key does not close the dialog, and onKey consumes key
            // 84.
            this.owner.dialog.setCancelable(false);
            this.owner.dialog.setOnKeyListener(this);
            this.owner.dialog.setContentView(this.owner.rootLayout);
            // onDialogCreated runs after the content view is set, so it sees the complete layout
            // tree.
            this.owner.onDialogCreated();
            break;
         }
         case 2:
            this.owner.dialog.show();

            try {
               if(this.owner.icon != null) {
                  // The icon is applied after show, and any failure is only printed so the shown
                  // dialog stays up.
                  this.owner.dialog.setFeatureDrawable(3, this.owner.icon);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case 3:
            this.owner.dialog.dismiss();
            break;
         case 4:
            this.owner.dialog.setTitle((String)this.owner.payload);
            break;
         case 5: {
            GameCommand command = (GameCommand)this.owner.payload;
            Button button = new Button(AppCtrl.context);
            button.setTag(command);
            String label;
            if(command.longLabel != null) {
               label = command.longLabel;
            } else {
               label = command.shortLabel;
            }

            button.setText(label);
            button.setOnClickListener(this);
            // Out-of-range priorities, including 0, append. With two buttons, priority 1 inserts
            // at index 1 and priority 5 appends at index 2, so a button lands at index 0 only when
            // the row is empty.
            int position = command.priority;
            if(position <= 0 || position > this.owner.buttonRow.getChildCount()) {
               position = this.owner.buttonRow.getChildCount();
            }

            this.owner.buttonRow.addView(button, position, new LinearLayout.LayoutParams(-2, -2, 1.0F));
            break;
         }
         case 6: {
            GameCommand command = (GameCommand)this.owner.payload;
            int childCount = this.owner.buttonRow.getChildCount();

            for(int i = 0; i < childCount; ++i) {
               // Matching is by reference, so only the same GameCommand instance given to case 5
               // is removed; only the first match goes, and no match leaves the row unchanged.
               if(this.owner.buttonRow.getChildAt(i).getTag() == command) {
                  this.owner.buttonRow.removeViewAt(i);
                  break;
               }
            }
            break;
         }
         default:
            this.owner.dispatch(this.owner.type, this.owner.payload);
         }
      } finally {
         // Runs even when a case throws, so the state reset always happens.
         DialogScreen.setState(this.owner, (byte)0);
      }

   }
}
