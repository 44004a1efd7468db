// Stand-in for Facebook Audience Network (not rebuilt here): the banner size the app uses.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
