/*
 * Builds and shows the input dialog on the UI thread: a vertical layout holding one EditText that
 * is capped at maxLength characters, prefilled with initialText and set to password or plain text
 * input. The done key, the positive button and the negative button each get a handler that holds
 * this task and releases the waiting caller through owner. The built dialog is stored in
 * InputDialogHelper.dialog.
 */
package com.jalrorel.sdk.android;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

final class InputDialogTask implements Runnable {
	final InputDialogHelper owner;
	private String title;
	private int maxLength;
	private String initialText;
	private boolean isPassword;
	private String[] buttons;

	InputDialogTask(InputDialogHelper owner, String title, int maxLength, String initialText, boolean isPassword, String[] buttons) {
		this.owner = owner;
		this.title = title;
		this.maxLength = maxLength;
		this.initialText = initialText;
		this.isPassword = isPassword;
		this.buttons = buttons;
	}

	@Override
	public final void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppCtrl.context);
		if(this.title != null) {
			builder.setTitle(this.title);
		}

		LinearLayout layout = new LinearLayout(AppCtrl.context);
		// 1 is LinearLayout.VERTICAL.
		layout.setOrientation(1);
		EditText editText = new EditText(layout.getContext());
		editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
		editText.setText(this.initialText);
		// 129 is TYPE_CLASS_TEXT (1) combined with TYPE_TEXT_VARIATION_PASSWORD (128), so the text
		// is masked; 1 alone is plain text.
		editText.setInputType(this.isPassword?129:1);
		editText.setOnEditorActionListener(new EditorActionHandler(this, editText));
		layout.addView(editText);
		builder.setView(layout);
		builder.setOnCancelListener(new CancelHideKeyboardListener(this, editText));
		// A null label leaves that button out. buttons needs at least two entries.
		if(this.buttons[0] != null) {
			builder.setPositiveButton(this.buttons[0], new PositiveClickHandler(this, editText));
		}

		if(this.buttons[1] != null) {
			builder.setNegativeButton(this.buttons[1], new NegativeClickHandler(this));
		}

		InputMethodManager inputManager = (InputMethodManager)AppCtrl.context.getSystemService("input_method");
		// 2 is InputMethodManager.SHOW_FORCED, passed to a toggle of the soft keyboard.
		inputManager.toggleSoftInput(2, 0);
		InputDialogHelper.dialog = builder.create();
		// Back presses and outside touches can't close the dialog. It closes only through handlers
		// that call cancel, which also runs the keyboard-hiding cancel listener.
		InputDialogHelper.dialog.setCancelable(false);
		InputDialogHelper.dialog.show();
	}
}
