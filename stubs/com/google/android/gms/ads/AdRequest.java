// Stand-in for the AdMob SDK (not rebuilt here): an ad request carries nothing, as no network is used.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
