// Stand-in for easyvideoplayer (not served): the player's events, under the obfuscated names that the
// app implements and EasyVideoPlayer calls. Which real name each obfuscated one stands for is read from
// the signatures (b: int percent; f: Exception; g, h: Uri) and, for the one-player methods, assumed
// (c: paused, its app body pauses the player; d, e, i, j as named below).
package com.afollestad.easyvideoplayer;

import android.net.Uri;

public interface EasyVideoCallback {
    /** onBuffering (obfuscated name). */
    void b(int percent);

    /** onPaused (obfuscated name). */
    void c(EasyVideoPlayer player);

    /** onCompletion (obfuscated name). */
    void d(EasyVideoPlayer player);

    /** onPrepared (obfuscated name). */
    void e(EasyVideoPlayer player);

    /** onError (obfuscated name). */
    void f(EasyVideoPlayer player, Exception e);

    /** onRetry (obfuscated name). */
    void g(EasyVideoPlayer player, Uri source);

    /** onSubmit (obfuscated name). */
    void h(EasyVideoPlayer player, Uri source);

    /** onPreparing (obfuscated name). */
    void i(EasyVideoPlayer player);

    /** onStarted (obfuscated name). */
    void j(EasyVideoPlayer player);
}
