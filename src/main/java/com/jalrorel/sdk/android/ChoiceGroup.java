/*
 * Keeps a list of labelled options inside an Android RadioGroup. Mode 2 uses check boxes and modes
 * 1 and 4 use radio buttons. The group's child views are the only storage, so count, order and
 * checked state are all read back from them by position. That is why every index-based method
 * checks its index against getCount. Options are added through insertOption, each wired to the one
 * shared CheckListener, and selection is read either into a caller's boolean array or as the first
 * checked index.
 */
package com.jalrorel.sdk.android;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class ChoiceGroup extends BaseView {

	private int selectionMode = 0;
	private int selectedIndex = 0;
	private RadioGroup radioGroup = new RadioGroup(AppCtrl.context);
	private CheckListener checkListener = new CheckListener(this);
	private TextFont resources = TextFont.getDefault();

	public ChoiceGroup (String text, int selectionMode) {
		this(text, selectionMode, new String[0], null);
	}

	public ChoiceGroup (String text, int selectionMode, String[] stringElements, Image[] fontElements) {
		// only modes 1, 2 and 4 are supported
		if(selectionMode != 2 && selectionMode != 1 && selectionMode != 4) {
			throw new IllegalArgumentException();
		}

		// The image array is optional, but when given it must pair one-to-one with the texts; a
		// null stringElements throws NullPointerException here or in the loop below.
		if (fontElements != null && fontElements.length != stringElements.length) {
			throw new IllegalArgumentException();
		}

		this.selectionMode = selectionMode;

		for (int i = 0; i < stringElements.length; i++) {
			addOption (stringElements[i], (fontElements == null) ? null : fontElements[i]);
		}

		setText(text);
		setContent(radioGroup);
	}

	/**
	 * Inserts at index getCount(), the one past-the-end position insertOption accepts, and returns
	 * it; with 3 options the new one lands at index 3.
	 */
	public int addOption (String text, Image font) {
		insertOption(getCount(), text, font);
		return (getCount() - 1);
	}

	/**
	 * The array must be at least getCount() long, and slots past the option count are cleared.
	 * With 3 options, the first and last checked, and a length-5 array, it fills
	 * {true,false,true,false,false} and returns 2.
	 */
	public int getCheckedStates (boolean[] checkedStates) {
		int count = 0;

		if (checkedStates == null) {
			throw new NullPointerException();
		}

		if (checkedStates.length < getCount()) {
			throw new IllegalArgumentException();
		}

		int elementCount = getCount ();

		for (int i = 0; i < checkedStates.length; ++i) {
			// The assignment inside the condition stores each option's state; unchecked options
			// and out-of-range slots fall through to the else branch and become false.
			if (i < elementCount && (checkedStates[i] = isChecked2 (i))) {
				count++;
			} else {
				checkedStates[i] = false;
			}
		}

		return count;
	}

	public void insertOption (int index, String text, Image font) {
		CompoundButton button;

		if (text == null) {
			throw new NullPointerException();
		}

		// The index may equal getCount(), which is what lets addOption append.
		if (index < 0 || index > getCount()) {
			throw new IndexOutOfBoundsException();
		}

		// mode 2 allows several checked options, so it uses check boxes
		if (selectionMode == 2) {
			button = new CheckBox(AppCtrl.context);
		} else {
			button = new RadioButton(AppCtrl.context);
		}
			
		button.setText (text);
		button.setOnCheckedChangeListener (checkListener);
		// The child position in the RadioGroup is the option index every other method uses.
		radioGroup.addView(button, index);
	}

	public void setChecked2(int index, boolean checked) {
		if (index < 0 || index >= getCount()) {
			throw new IndexOutOfBoundsException();
		}

		CompoundButton button = (CompoundButton) radioGroup.getChildAt(index);
		button.setChecked(checked);
	}

	public boolean isChecked2 (int index) {
		if (index < 0 || index >= getCount()) {
			throw new IndexOutOfBoundsException();
		}

		CompoundButton button = (CompoundButton)radioGroup.getChildAt(index);
		return button.isChecked();
	}

	public int getCount() {
		return radioGroup.getChildCount ();
	}

	/**
	 * Gives -1 in multi-select mode 2, when there are no options, or when none is checked;
	 * otherwise it gives the first checked index.
	 */
	public int getSelectedIndex() {
		int index = -1;

		if (selectionMode == 2 || getCount () == 0) {
			return index;
		}

		for (int i = 0; i < getCount (); ++i) {
			if (isChecked2 (i)) {
				index = i;
				break;
			}
		}

		return index;
	}

	/** The index of the option with the text, or null. */
	Object find(Object text, Object key) {
		for (int i = 0; i < getCount(); i++) {
			if (((CompoundButton) radioGroup.getChildAt(i)).getText().toString().equals(text)) {
				return Integer.valueOf(i);
			}
		}
		return null;
	}
}
