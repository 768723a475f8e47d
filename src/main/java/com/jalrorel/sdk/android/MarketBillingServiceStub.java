/*
 * Acts as the server side of a one-method Binder interface. Subclasses implement sendBundle.
 * asInterface hands callers either the local object or a MarketBillingServiceProxy, and onTransact
 * unpacks incoming calls into sendBundle and packs the reply. The descriptor and
 * TRANSACTION_sendBundle must match what callers write.
 */
package com.jalrorel.sdk.android;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MarketBillingServiceStub extends Binder implements BundleService   {

    
    public MarketBillingServiceStub()
    {
        attachInterface(this, "com.android.vending.billing.IMarketBillingService");
    }
            
    public static BundleService asInterface(IBinder obj)
    {
        if(obj == null)
            return null;
        // Same-process callers get the object itself with no marshalling; a remote binder is
        // wrapped in a proxy.
        IInterface iin = obj.queryLocalInterface("com.android.vending.billing.IMarketBillingService");
        if(iin != null && (iin instanceof BundleService))
            return (BundleService)iin;
        else
            return new MarketBillingServiceProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        switch(code)
        {
        case INTERFACE_TRANSACTION:
            reply.writeString("com.android.vending.billing.IMarketBillingService");
            return true;

        case TRANSACTION_sendBundle:
            data.enforceInterface("com.android.vending.billing.IMarketBillingService");
            Bundle _arg0 = null;
            // A leading int tells whether a Bundle follows, with 0 meaning null; the reply uses
            // the same 1/0 convention after writeNoException.
            if(data.readInt() != 0)
                _arg0 = (Bundle)android.os.Bundle.CREATOR.createFromParcel(data);
            Bundle _result = sendBundle(_arg0);
            reply.writeNoException();
            if(_result != null)
            {
                reply.writeInt(1);
                _result.writeToParcel(reply, 1);
            } else
            {
                reply.writeInt(0);
            }
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    static final int TRANSACTION_sendBundle = IBinder.FIRST_CALL_TRANSACTION;
    
}
