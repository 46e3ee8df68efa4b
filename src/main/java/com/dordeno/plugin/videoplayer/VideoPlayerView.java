/*
 * Ties a stock ExoPlayer PlayerView to a lifecycle owner. Pause and resume toggle play-when-ready
 * on whatever player was attached with setPlayer, and destroy releases it. A player must be
 * attached before pause or resume fire, since only release checks for null.
 */
package com.dordeno.plugin.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayerView extends PlayerView implements LifecycleObserver {
    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause() {
        getPlayer().setPlayWhenReady(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void release() {
        if (getPlayer() != null) {
            getPlayer().release();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume() {
        getPlayer().setPlayWhenReady(true);
    }
}
