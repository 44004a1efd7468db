/*
 * Declares three remote calls, each of which can fail with RemoteException when the Binder call
 * fails.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface {
    boolean c() throws RemoteException;

    String getId() throws RemoteException;

    boolean o3(boolean z) throws RemoteException;
}
