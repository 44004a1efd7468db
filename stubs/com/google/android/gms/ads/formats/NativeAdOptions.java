// Stand-in for the AdMob SDK (not rebuilt here): native ad options.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        /** setVideoOptions (obfuscated name). */
        public Builder h(VideoOptions videoOptions) {
            return this;
        }

        /** build (obfuscated name). */
        public NativeAdOptions a() {
            return new NativeAdOptions();
        }
    }
}
