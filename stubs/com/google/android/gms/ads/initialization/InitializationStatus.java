// Stand-in for the AdMob SDK (not rebuilt here): the status handed to the init listener.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
