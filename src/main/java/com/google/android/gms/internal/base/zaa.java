package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Same proxy pattern as in the ads identifier package, plus G0 for calls whose reply carries
 * nothing but a possible exception.
 */
public class zaa implements IInterface {
    private final IBinder f;
    private final String g;

    protected zaa(IBinder iBinder, String str) {
        this.f = iBinder;
        this.g = str;
    }

    /**
     * Both request and reply are recycled on every path; readException rethrows any error the
     * remote side wrote.
     */
    protected final void G0(int transtactCode, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.f.transact(transtactCode, parcel, obtain, 0);
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }

    protected final Parcel W() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.g);
        return obtain;
    }

    public IBinder asBinder() {
        return this.f;
    }

    /**
     * The request is always recycled; on success the caller must recycle the returned reply.
     */
    protected final Parcel e0(int transtactCode, Parcel parcel) throws RemoteException {
        Parcel parcel2 = Parcel.obtain();
        try {
            this.f.transact(transtactCode, parcel, parcel2, 0);
            parcel2.readException();
            return parcel2;
        } catch (RuntimeException e) {
            // Recycled only on runtime failure, because a normal return hands the reply to the
            // caller.
            parcel2.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }
}
