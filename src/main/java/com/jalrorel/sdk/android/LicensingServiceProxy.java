package com.jalrorel.sdk.android;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** The device's licensing service, reached through its Binder. */
class LicensingServiceProxy implements RemoteCallback {
	static final String DESCRIPTOR = "com.android.vending.licensing.ILicensingService";
	private final IBinder remote;

	LicensingServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	/** Asks for the licence of the package; the answer comes to the listener. */
	public void notifyEvent(long nonce, String packageName, ResultCallback listener) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeLong(nonce);
			data.writeString(packageName);
			data.writeStrongBinder(listener.asBinder());
			remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}
}
