// Stand-in for the AdMob SDK (not rebuilt here): a native ad loader. A load hands a placeholder native
// ad to the listener and reports loaded, posted on the main looper, with no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nativeListener != null) nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    /** Obfuscated name of loadAd. */
    public void a(AdRequest request) {
        loadAd(request);
    }

    public static final class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        /** Obfuscated name of forUnifiedNativeAd. */
        public Builder e(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return forUnifiedNativeAd(listener);
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        /** Obfuscated name of withNativeAdOptions. */
        public Builder g(NativeAdOptions options) {
            return withNativeAdOptions(options);
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        /** Obfuscated name of withAdListener. */
        public Builder f(AdListener listener) {
            return withAdListener(listener);
        }

        public AdLoader build() {
            return new AdLoader(this);
        }

        /** Obfuscated name of build. */
        public AdLoader a() {
            return build();
        }
    }
}
