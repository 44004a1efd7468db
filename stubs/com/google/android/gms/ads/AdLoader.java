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

    /** loadAd (obfuscated name). */
    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nativeListener != null) nativeListener.k(new UnifiedNativeAd());
            if (adListener != null) adListener.J();
        });
    }

    public static final class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        /** forUnifiedNativeAd (obfuscated name). */
        public Builder e(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        /** withNativeAdOptions (obfuscated name). */
        public Builder g(NativeAdOptions options) {
            return this;
        }

        /** withAdListener (obfuscated name). */
        public Builder f(AdListener listener) {
            adListener = listener;
            return this;
        }

        /** build (obfuscated name). */
        public AdLoader a() {
            return new AdLoader(this);
        }
    }
}
