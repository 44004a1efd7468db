// Stand-in for easyvideoplayer (not served): the player's events. The app implements the obfuscated
// names; EasyVideoPlayer calls the real names, which pass on to them. Which real name each obfuscated
// one stands for is read from the signatures (b: int percent; f: Exception; g, h: Uri) and, for the
// one-player methods, assumed (c: paused, its app body pauses the player; d, e, i, j in order below).
package com.afollestad.easyvideoplayer;

import android.net.Uri;

public interface EasyVideoCallback {
    void b(int percent);

    void c(EasyVideoPlayer player);

    void d(EasyVideoPlayer player);

    void e(EasyVideoPlayer player);

    void f(EasyVideoPlayer player, Exception e);

    void g(EasyVideoPlayer player, Uri source);

    void h(EasyVideoPlayer player, Uri source);

    void i(EasyVideoPlayer player);

    void j(EasyVideoPlayer player);

    default void onBuffering(int percent) {
        b(percent);
    }

    default void onPaused(EasyVideoPlayer player) {
        c(player);
    }

    default void onCompletion(EasyVideoPlayer player) {
        d(player);
    }

    default void onPrepared(EasyVideoPlayer player) {
        e(player);
    }

    default void onError(EasyVideoPlayer player, Exception e) {
        f(player, e);
    }

    default void onRetry(EasyVideoPlayer player, Uri source) {
        g(player, source);
    }

    default void onSubmit(EasyVideoPlayer player, Uri source) {
        h(player, source);
    }

    default void onPreparing(EasyVideoPlayer player) {
        i(player);
    }

    default void onStarted(EasyVideoPlayer player) {
        j(player);
    }
}
