// Stand-in for the AdMob SDK (not rebuilt here): full-screen ad events. The stand-ins call the real
// names, which pass on to the obfuscated names the app's code overrides (a: dismissed, c: shown).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
        a();
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
        c();
    }

    public void a() {
    }

    public void c() {
    }
}
