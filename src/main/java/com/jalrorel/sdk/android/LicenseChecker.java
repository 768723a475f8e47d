package com.jalrorel.sdk.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Asks the device's licensing service whether this installation is licensed. Each validator's
 * question is answered through a DelayedResultCallback, or dropped at its time-out.
 */
public class LicenseChecker implements ServiceConnection {
	final Context context;
	final Handler handler;
	/** Validators waiting for their answer. */
	final Set pendingCallbacks = new HashSet();
	private final LinkedList queue = new LinkedList();
	private RemoteCallback service;

	public LicenseChecker(Context context) {
		this.context = context;
		handler = new Handler(context.getMainLooper());
	}

	/** Sends the validator's question; without a licensing service the answer is a refusal. */
	public synchronized void checkAccess(LicenseValidator validator) {
		queue.add(validator);
		if (service != null) {
			sendQueue();
		} else if (!context.bindService(new Intent(LicensingServiceProxy.DESCRIPTOR).setPackage("com.android.vending"),
				this, Context.BIND_AUTO_CREATE)) {
			queue.remove(validator);
			validator.onResult(context, LicenseValidator.NOT_LICENSED, null, null);
		}
	}

	private void sendQueue() {
		while (!queue.isEmpty()) {
			LicenseValidator validator = (LicenseValidator) queue.removeFirst();
			pendingCallbacks.add(validator);
			try {
				service.notifyEvent(validator.nonce, context.getPackageName(), new DelayedResultCallback(this, validator));
			} catch (RemoteException e) {
				unregister(validator);
				validator.onResult(context, LicenseValidator.NOT_LICENSED, null, null);
			}
		}
	}

	public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
		service = new LicensingServiceProxy(binder);
		sendQueue();
	}

	public synchronized void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	synchronized void unregister(LicenseValidator validator) {
		pendingCallbacks.remove(validator);
	}

	/** The validator is done; with none left, the service is let go. */
	static synchronized void finish(LicenseChecker checker, LicenseValidator validator) {
		checker.pendingCallbacks.remove(validator);
		if (checker.pendingCallbacks.isEmpty() && checker.queue.isEmpty() && checker.service != null) {
			checker.context.unbindService(checker);
			checker.service = null;
		}
	}
}
