// Stand-in for the AdMob SDK (not rebuilt here): ad events, under the names that the app's code
// overrides; the stand-ins call J on load, and K then C on show.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** onAdClosed (obfuscated name). */
    public void C() {
    }

    /** onAdFailedToLoad (obfuscated name); never called, as the stand-ins never fail. */
    public void E(LoadAdError error) {
    }

    /** Never called, as the stand-ins never fail. */
    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** onAdLeftApplication (obfuscated name); never called, as no ad is clicked. */
    public void I() {
    }

    /** onAdLoaded (obfuscated name). */
    public void J() {
    }

    /** onAdOpened (obfuscated name). */
    public void K() {
    }
}
