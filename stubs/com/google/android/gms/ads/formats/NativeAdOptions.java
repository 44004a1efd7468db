// Stand-in for the AdMob SDK (not rebuilt here): native ad options.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        /** Obfuscated name of setVideoOptions. */
        public Builder h(VideoOptions videoOptions) {
            return setVideoOptions(videoOptions);
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }

        /** Obfuscated name of build. */
        public NativeAdOptions a() {
            return build();
        }
    }
}
