// Stand-in for the AdMob SDK (not rebuilt here): initialisation completes at once, on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus() {
                }));
    }

    /**
     * Does nothing in this stub, whereas the SDK starts initialising for that app id.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
