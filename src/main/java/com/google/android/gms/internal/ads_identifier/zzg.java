/*
 * Implements zze as a client proxy over a remote Binder. Each method builds a request that begins
 * with the interface token and sends it with its own fixed transaction code: 6 for c, 1 for getId
 * and 2 for o3. It then reads a single value from the reply and recycles the reply before
 * returning.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze {
    zzg(IBinder iBinder) {
        // Written as the interface token at the head of every request built by
        // obtainAndWriteInterfaceToken().
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    public final boolean c() throws RemoteException {
        Parcel transactAndRead = transactAndReadException(6, obtainAndWriteInterfaceToken());
        boolean readBoolean = zzc.b(transactAndRead);
        // Recycled here because transactAndReadException leaves the reply to the caller.
        transactAndRead.recycle();
        return readBoolean;
    }

    public final String getId() throws RemoteException {
        Parcel transactAndRead = transactAndReadException(1, obtainAndWriteInterfaceToken());
        // Reads the reply's first string after readException has consumed the status header.
        String readString = transactAndRead.readString();
        transactAndRead.recycle();
        return readString;
    }

    public final boolean o3(boolean z) throws RemoteException {
        Parcel createRequestParcel = obtainAndWriteInterfaceToken();
        // The request must be complete before the transaction, because transactAndReadException
        // recycles it whatever the outcome.
        zzc.a(createRequestParcel, true);
        Parcel transactAndRead = transactAndReadException(2, createRequestParcel);
        boolean readBoolean = zzc.b(transactAndRead);
        transactAndRead.recycle();
        return readBoolean;
    }
}
