// Stand-in for the AdMob SDK (not rebuilt here): native video options (no video is played here).
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        /** setStartMuted (obfuscated name). */
        public Builder b(boolean startMuted) {
            return this;
        }

        /** build (obfuscated name). */
        public VideoOptions a() {
            return new VideoOptions();
        }
    }
}
