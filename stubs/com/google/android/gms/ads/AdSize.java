// Stand-in for the AdMob SDK (not rebuilt here): the banner size the app uses.
package com.google.android.gms.ads;

public final class AdSize {
    /** SMART_BANNER (obfuscated name). */
    public static final AdSize m = new AdSize();

    private AdSize() {
    }
}
