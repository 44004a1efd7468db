// Stand-in for the AdMob SDK (not rebuilt here): ad events, under the names that the app's code
// overrides; the stand-ins call onAdLoaded on load, and onAdOpened then onAdClosed on show.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    /** Never called, as the stand-ins never fail. */
    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Never called, as no ad is clicked. */
    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
