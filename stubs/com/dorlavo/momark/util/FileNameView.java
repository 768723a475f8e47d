/* Stand-in for the momark download SDK's file-name label: a plain TextView. */
package com.dorlavo.momark.util;

import android.content.Context;
import android.widget.TextView;

public class FileNameView extends TextView {
	public FileNameView(Context context) {
		super(context);
	}
}
