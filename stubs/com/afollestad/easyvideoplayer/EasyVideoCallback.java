// Stand-in for easyvideoplayer (not served): the player's events, which the app implements and
// EasyVideoPlayer calls.
package com.afollestad.easyvideoplayer;

import android.net.Uri;

public interface EasyVideoCallback {
    void onBuffering(int percent);

    void onPaused(EasyVideoPlayer player);

    void onCompletion(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    void onError(EasyVideoPlayer player, Exception e);

    void onRetry(EasyVideoPlayer player, Uri source);

    void onSubmit(EasyVideoPlayer player, Uri source);

    void onPreparing(EasyVideoPlayer player);

    void onStarted(EasyVideoPlayer player);
}
