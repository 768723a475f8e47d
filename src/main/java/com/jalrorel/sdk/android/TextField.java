package com.jalrorel.sdk.android;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Hashtable;

/** The J2ME TextField on an EditText; 0x10000 in the constraints hides the text, 0x20000 makes it read-only. */
public class TextField extends BaseView {
	/** The tables that the checks keep, per group and command. */
	private static final HashMap tables = new HashMap();
	private final EditText editText = new EditText(AppCtrl.context);
	/** Held while a click on the field's button is handled. */
	final Object lock = new Object();
	/** The field's submit button; a TextField shows none, so it stays null. */
	View submitButton;

	public TextField(String label, String text, int maxSize, int constraints) {
		editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxSize)});
		if ((constraints & 0x10000) != 0) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		editText.setEnabled((constraints & 0x20000) == 0);
		editText.setText(text);
		editText.addTextChangedListener(new TextInputListener(this));
		setText(label);
		setContent(editText);
	}

	public String getString() {
		return editText.getText().toString();
	}

	public int size() {
		return editText.getText().length();
	}

	/** The table of the group for the command's label, type and priority. */
	static synchronized Object getTable(ChoiceGroup group, GameCommand command) {
		HashMap groupTables = (HashMap) tables.get(group);
		if (groupTables == null) {
			tables.put(group, groupTables = new HashMap());
		}
		String key = command.shortLabel + "/" + command.getCommandType() + "/" + command.priority;
		Hashtable table = (Hashtable) groupTables.get(key);
		if (table == null) {
			groupTables.put(key, table = new Hashtable());
		}
		return table;
	}
}
