// Stand-in for the AdMob SDK (not rebuilt here): a native ad with fixed placeholder texts; the
// optional assets (icon, price, store, rating) are absent. Real and obfuscated names both.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public final class UnifiedNativeAd {
    private final VideoController videoController = new VideoController();

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Sponsored";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Advertiser";
    }

    public Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void destroy() {
    }

    /** Obfuscated name of getHeadline. */
    public String e() {
        return getHeadline();
    }

    /** Obfuscated name of getBody. */
    public String c() {
        return getBody();
    }

    /** Obfuscated name of getCallToAction. */
    public String d() {
        return getCallToAction();
    }

    /** Obfuscated name of getAdvertiser. */
    public String b() {
        return getAdvertiser();
    }

    /** Obfuscated name of getIcon. */
    public Image f() {
        return getIcon();
    }

    /** Obfuscated name of getPrice. */
    public String h() {
        return getPrice();
    }

    /** Obfuscated name of getStore. */
    public String j() {
        return getStore();
    }

    /** Obfuscated name of getStarRating. */
    public Double i() {
        return getStarRating();
    }

    /** Obfuscated name of getVideoController. */
    public VideoController k() {
        return getVideoController();
    }

    /** Obfuscated name of destroy. */
    public void a() {
        destroy();
    }

    /** An image asset of a native ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();

        /** Obfuscated name of getDrawable. */
        public Drawable a() {
            return getDrawable();
        }
    }

    public interface OnUnifiedNativeAdLoadedListener {
        /** Obfuscated name of onUnifiedNativeAdLoaded, which the app implements. */
        void k(UnifiedNativeAd ad);

        default void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
            k(ad);
        }
    }
}
