// Stand-in for the AdMob SDK (not rebuilt here): a load reports loaded and a show reports opened then
// closed, each posted on the main looper, with no network. Real and obfuscated names, as the app calls
// them.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        handler.post(() -> {
            if (listener != null) listener.J();
        });
    }

    /** setAdUnitId (obfuscated name). */
    public void f(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    /** setAdListener (obfuscated name). */
    public void d(AdListener listener) {
        setAdListener(listener);
    }

    /** loadAd (obfuscated name). */
    public void c(AdRequest request) {
        loadAd(request);
    }

    /** isLoaded (obfuscated name). */
    public boolean b() {
        return loaded;
    }

    /**
     * show (obfuscated name). The listener is read when the events run, so one set right after i() gets
     * them.
     */
    public void i() {
        loaded = false;
        handler.post(() -> {
            if (listener != null) {
                listener.K();
                listener.C();
            }
        });
    }
}
