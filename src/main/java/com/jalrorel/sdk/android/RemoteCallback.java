package com.jalrorel.sdk.android;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback interface; notifyEvent can throw RemoteException across processes.
 */
public interface RemoteCallback extends IInterface
{
    public abstract void notifyEvent(long l, String s, ResultCallback resultCallback)
            throws RemoteException;
}
