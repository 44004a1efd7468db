// Stand-in for the AdMob SDK (not rebuilt here): the native ad's video controller; the stand-in's ads
// hold no video.
package com.google.android.gms.ads;

public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public boolean hasVideoContent() {
        return false;
    }

    /** Obfuscated name of hasVideoContent. */
    public boolean a() {
        return hasVideoContent();
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Obfuscated name of setVideoLifecycleCallbacks. */
    public void b(VideoLifecycleCallbacks callbacks) {
        setVideoLifecycleCallbacks(callbacks);
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
            a();
        }

        /** Obfuscated name of onVideoEnd, which the app overrides. */
        public void a() {
        }
    }
}
