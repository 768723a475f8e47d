/*
 * Binder interface with one call that sends a Bundle and gets a Bundle back, throwing
 * RemoteException when the remote call fails.
 */
package com.jalrorel.sdk.android;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface BundleService extends IInterface {
    Bundle sendBundle(Bundle bundle) throws RemoteException;
}
