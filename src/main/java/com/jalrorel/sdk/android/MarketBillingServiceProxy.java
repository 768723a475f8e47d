/*
 * Sends one bundle to a remote billing service as a binder transaction and reads back its bundle
 * reply, using the usual parcel layout of interface token, presence flag, then the bundle.
 */
package com.jalrorel.sdk.android;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Calls the Market's billing service through its binder. */
class MarketBillingServiceProxy implements BundleService {
	private final IBinder remote;

	MarketBillingServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	public IBinder asBinder() {
		return remote;
	}

	public Bundle sendBundle(Bundle bundle) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.android.vending.billing.IMarketBillingService");
			// The 1 or 0 flag tells the remote side whether a bundle follows, so a null request
			// still sends a well-formed parcel.
			if (bundle != null) {
				data.writeInt(1);
				bundle.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(MarketBillingServiceStub.TRANSACTION_sendBundle, data, reply, 0);
			// readException rethrows any error the remote side reported before the reply is read;
			// the reply carries the same 1/0 flag, so a 0 returns null.
			reply.readException();
			return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
		} finally {
			// Both parcels go back to the pool whether transact succeeds or throws.
			reply.recycle();
			data.recycle();
		}
	}
}
