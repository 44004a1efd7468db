/*
 * Wraps a remote Binder object so subclasses can make calls on it. obtainAndWriteInterfaceToken
 * starts each request with the descriptor. transactAndReadException then sends the request and
 * waits for the reply. It also recycles the request, so a request parcel is good for exactly one
 * call.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected zza(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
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
     * Flags 0 makes the call synchronous. readException rethrows any exception the remote side
     * wrote into the reply. On success the caller owns the reply and must recycle it. If a
     * RuntimeException escapes, the reply is recycled here first.
     */
    protected final Parcel transactAndReadException(int transactionCode, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(transactionCode, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
