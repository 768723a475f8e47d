/* Stand-in for the momark download SDK's density helper: dp to pixels on the device's screen. */
package com.dorlavo.momark.util;

import android.content.Context;

public class DensityUtil {
	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
