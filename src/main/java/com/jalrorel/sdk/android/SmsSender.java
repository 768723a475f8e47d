package com.jalrorel.sdk.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * Sends a possibly multipart SMS and blocks until every part reports OK or any part fails.
 */
final class SmsSender extends BroadcastReceiver
{
    private static String sentAction = new String(new byte[]{0x53, 0x4d, 0x53, 0x5f, 0x53, 0x45, 0x4e, 0x54});

	private volatile int sendResult = 0;
	private volatile int pendingParts;

	SmsSender()
	{
		pendingParts = 0;
	}

	static boolean sendSms(String number, String message)
	{
        Object lock;
        SmsSender receiver;
        ArrayList<PendingIntent> actions;
        ArrayList<String> parts;
        int i;

		lock = GameBootstrap.lock;
		// The shared lock allows only one send at a time, since all sends use the same sent
		// action.
		synchronized(lock)
		{
			try
			{
				receiver = new SmsSender();
				if (Build.VERSION.SDK_INT >= 33) {
					AppCtrl.context.registerReceiver(receiver, new IntentFilter(sentAction), Context.RECEIVER_NOT_EXPORTED);
				} else {
					AppCtrl.context.registerReceiver(receiver, new IntentFilter(sentAction));
				}
				// One PendingIntent is reused for every part; each part brings one broadcast to
				// onReceive.
				PendingIntent sentIntent = PendingIntent.getBroadcast(AppCtrl.context, 0,
						new Intent(sentAction).setPackage(AppCtrl.context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
				SmsManager smsManager = SmsManager.getDefault();
				parts = smsManager.divideMessage(message);

				receiver.pendingParts = parts.size();

				actions = new ArrayList<PendingIntent>();
				for(i=0; i<receiver.pendingParts; i++)
				{
					actions.add(sentIntent);
				}
				smsManager.sendMultipartTextMessage(number, null, parts, actions, null);

				// sendResult 0 is pending, 1 all parts sent, 2 a part failed. There is no timeout;
				// it returns only once a broadcast sets the result.
				while (receiver.sendResult == 0)
					SystemClock.sleep(40);

				AppCtrl.context.unregisterReceiver(receiver);

				return receiver.sendResult == 1;
			}
			catch (Exception e)
			{
				// Any exception, from registering through sending, returns false.
				return false;
			}

		}
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		synchronized (this)
		{
			// Counts down one per OK part and sets 1 only at the last; any other result code sets
			// 2 at once.
			if (getResultCode() == Activity.RESULT_OK)
			{
				--pendingParts;
				if(pendingParts <= 0) {
					sendResult = 1;
				}
			} else
			{
				sendResult = 2;
			}
		}
	}
}
