/*
 * Forwards a licensing result across processes. onResult packs the interface token, code, signed
 * data and signature into a Parcel and sends transaction 1 through the remote Binder.
 */
package com.jalrorel.sdk.android;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** The licensing result listener in another process, reached through its Binder. */
class ResultCallbackProxy implements ResultCallback {
	private final IBinder remote;

	ResultCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public void onResult(int responseCode, String signedData, String signature) throws RemoteException {
		Parcel data = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.android.vending.licensing.ILicenseResultListener");
			data.writeInt(responseCode);
			data.writeString(signedData);
			data.writeString(signature);
			// One-way with no reply parcel, so the call returns without waiting for the listener.
			remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
		} finally {
			data.recycle();
		}
	}
}
