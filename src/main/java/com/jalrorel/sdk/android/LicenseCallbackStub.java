/*
 * Binder stub for the license result callback, registered under the ILicenseResultListener
 * descriptor. onTransact unpacks transaction 1 and passes it to onResult, which subclasses supply.
 */
package com.jalrorel.sdk.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicenseCallbackStub extends Binder implements ResultCallback {
	
	public LicenseCallbackStub() {
		this.attachInterface(this, "com.android.vending.licensing.ILicenseResultListener");
	}

	/**
	 * Returns the local object when the binder belongs to this process and implements
	 * ResultCallback, and otherwise wraps it in a ResultCallbackProxy. A null binder gives null.
	 */
	public static ResultCallback asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}

		IInterface iInterface = binder.queryLocalInterface("com.android.vending.licensing.ILicenseResultListener");
		if ((iInterface == null) || !(iInterface instanceof ResultCallback)) {
			return new ResultCallbackProxy(binder);
		}
		return (ResultCallback) iInterface;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString("com.android.vending.licensing.ILicenseResultListener");
			return true;
		// The response code, signed data and signature are read in the order they were written,
		// and any other order would mix them up.
		case 1:
			data.enforceInterface("com.android.vending.licensing.ILicenseResultListener");
			int responseCode = data.readInt();
			String signedRespone = data.readString();
			String signature = data.readString();
			onResult(responseCode, signedRespone, signature);
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}
}
