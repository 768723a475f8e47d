package com.jalrorel.sdk.android;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote callback that receives the result of an operation.
 */
public interface ResultCallback extends IInterface {
	/**
	 * Remote call; throws RemoteException if the binder call fails.
	 */
	void onResult(int what, String requestId, String productId) throws RemoteException;
}
