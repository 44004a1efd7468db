// Stand-in for easyvideoplayer (not served): a frame that plays its source through the platform
// MediaPlayer onto a TextureView and reports to its EasyVideoCallback. No on-screen controls.
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

public class EasyVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    private MediaPlayer player;
    private Surface surface;
    private EasyVideoCallback callback;
    private boolean autoPlay;
    private boolean loop;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Custom XML attributes on the layout are not read here, so autoplay and looping come only
     * from setAutoPlay and setLoop; the library's view reads such settings from its attributes.
     */
    private void init(Context context) {
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (player != null) player.setLooping(loop);
    }

    /** Prepares the source at once; the picture shows as soon as the surface exists. */
    public void setSource(Uri source) {
        release();
        player = new MediaPlayer();
        player.setLooping(loop);
        if (surface != null) player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            callback.onPrepared(this);
            if (autoPlay) {
                mp.start();
                callback.onStarted(this);
            }
        });
        player.setOnCompletionListener(mp -> callback.onCompletion(this));
        player.setOnBufferingUpdateListener((mp, percent) -> callback.onBuffering(percent));
        player.setOnErrorListener((mp, what, extra) -> {
            callback.onError(this, new Exception("MediaPlayer error " + what + " (" + extra + ")"));
            return true;
        });
        callback.onPreparing(this);
        try {
            player.setDataSource(getContext(), source);
            player.prepareAsync();
        } catch (Exception e) {
            callback.onError(this, e);
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            callback.onPaused(this);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** Plays on from where the source was paused. */
    public void start() {
        if (player != null) {
            player.start();
            callback.onStarted(this);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) player.setSurface(surface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) player.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
