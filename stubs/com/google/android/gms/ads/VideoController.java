// Stand-in for the AdMob SDK (not rebuilt here): the native ad's video controller; the stand-in's ads
// hold no video, so no video event is ever reported.
package com.google.android.gms.ads;

public final class VideoController {
    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        /** Overridden by the app. */
        public void onVideoEnd() {
        }
    }
}
