package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza implements zze {
    zzg(IBinder iBinder) {
        // Written as the interface token at the head of every request built by W().
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    public final boolean c() throws RemoteException {
        // Transaction codes 6, 1 and 2 select the remote method, so changing one calls a different
        // method.
        Parcel transactAndRead = e0(6, W());
        boolean readBoolean = zzc.b(transactAndRead);
        // Recycled here because e0 leaves the reply to the caller.
        transactAndRead.recycle();
        return readBoolean;
    }

    public final String getId() throws RemoteException {
        Parcel transactAndRead = e0(1, W());
        String readString = transactAndRead.readString();
        transactAndRead.recycle();
        return readString;
    }

    public final boolean o3(boolean z) throws RemoteException {
        Parcel createRequestParcel = W();
        zzc.a(createRequestParcel, true);
        Parcel transactAndRead = e0(2, createRequestParcel);
        boolean readBoolean = zzc.b(transactAndRead);
        transactAndRead.recycle();
        return readBoolean;
    }
}
