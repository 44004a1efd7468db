// Stand-in for the AdMob SDK (not rebuilt here): ad events. The stand-ins call the real names, each of
// which passes on to the obfuscated name that the app's code overrides (C, E, I, J, K).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
        C();
    }

    public void onAdFailedToLoad(LoadAdError error) {
        E(error);
    }

    public void onAdLeftApplication() {
        I();
    }

    public void onAdLoaded() {
        J();
    }

    public void onAdOpened() {
        K();
    }

    public void C() {
    }

    public void E(LoadAdError error) {
    }

    public void I() {
    }

    public void J() {
    }

    public void K() {
    }
}
