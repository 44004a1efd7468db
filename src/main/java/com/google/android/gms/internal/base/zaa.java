/*
 * Base class for Binder client proxies in this package. Subclasses build a request with
 * obtainAndWriteInterfaceToken and send it with one of the two transact helpers. The helper they
 * pick decides who recycles the reply.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Same proxy pattern as in the ads identifier package, plus transactAndReadExceptionReturnVoid for
 * calls whose reply carries nothing but a possible exception.
 */
public class zaa implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected zaa(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * Both parcels are recycled in finally, on success and on any exception. The caller keeps
     * nothing and must not reuse the request afterwards.
     */
    protected final void transactAndReadExceptionReturnVoid(int transactionCode, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(transactionCode, parcel, obtain, 0);
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }

    protected final Parcel obtainAndWriteInterfaceToken() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * The reply survives only on success, and the caller then has to recycle it. The request is
     * always recycled, as in the void variant.
     */
    protected final Parcel transactAndReadException(int transactionCode, Parcel parcel) throws RemoteException {
        Parcel parcel2 = Parcel.obtain();
        try {
            this.remote.transact(transactionCode, parcel, parcel2, 0);
            parcel2.readException();
            return parcel2;
        } catch (RuntimeException e) {
            parcel2.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
