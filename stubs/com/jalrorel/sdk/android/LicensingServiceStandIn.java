package com.jalrorel.sdk.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the device's licensing service (there is none here): it always refuses, either
 * with a NOT_LICENSED answer or, when silent, with no answer at all.
 */
public class LicensingServiceStandIn extends Binder {
	public boolean silent;

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code != 1) {
			return super.onTransact(code, data, reply, flags);
		}
		data.enforceInterface(LicensingServiceProxy.DESCRIPTOR);
		data.readLong();
		data.readString();
		IBinder listener = data.readStrongBinder();
		if (!silent) {
			LicenseCallbackStub.asInterface(listener).onResult(LicenseValidator.NOT_LICENSED, null, null);
		}
		return true;
	}
}
