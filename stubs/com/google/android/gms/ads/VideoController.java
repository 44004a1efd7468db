// Stand-in for the AdMob SDK (not rebuilt here): the native ad's video controller; the stand-in's ads
// hold no video, so no video event is ever reported.
package com.google.android.gms.ads;

public final class VideoController {
    /** hasVideoContent (obfuscated name). */
    public boolean a() {
        return false;
    }

    /** setVideoLifecycleCallbacks (obfuscated name). */
    public void b(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        /** onVideoEnd (obfuscated name), which the app overrides. */
        public void a() {
        }
    }
}
