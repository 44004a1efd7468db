// Stand-in for the AdMob SDK (not rebuilt here): full-screen ad events, under the names that the app's
// code overrides; the stand-ins call onAdShowedFullScreenContent then onAdDismissedFullScreenContent
// on show.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** Never called, as the stand-ins never fail. */
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
