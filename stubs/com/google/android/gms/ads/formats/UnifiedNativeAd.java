// Stand-in for the AdMob SDK (not rebuilt here): a native ad with fixed placeholder texts; the
// optional assets (icon, price, store, rating) are absent. Obfuscated names, as the app calls them.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public final class UnifiedNativeAd {
    private final VideoController videoController = new VideoController();

    /** getHeadline (obfuscated name). */
    public String e() {
        return "Ad";
    }

    /** getBody (obfuscated name). */
    public String c() {
        return "Sponsored";
    }

    /** getCallToAction (obfuscated name). */
    public String d() {
        return "Open";
    }

    /** getAdvertiser (obfuscated name). */
    public String b() {
        return "Advertiser";
    }

    /** getIcon (obfuscated name). */
    public Image f() {
        return null;
    }

    /** getPrice (obfuscated name). */
    public String h() {
        return null;
    }

    /** getStore (obfuscated name). */
    public String j() {
        return null;
    }

    /** getStarRating (obfuscated name). */
    public Double i() {
        return null;
    }

    /** getVideoController (obfuscated name). */
    public VideoController k() {
        return videoController;
    }

    /** destroy (obfuscated name). */
    public void a() {
    }

    /** An image asset of a native ad. */
    public abstract static class Image {
        /** getDrawable (obfuscated name). */
        public abstract Drawable a();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        /** onUnifiedNativeAdLoaded (obfuscated name), which the app implements. */
        void k(UnifiedNativeAd ad);
    }
}
