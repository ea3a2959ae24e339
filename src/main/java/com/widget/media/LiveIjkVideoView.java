/*
 * Lets IJK-style listener code run on the platform VideoView. Each setter wraps the listener in a
 * platform callback; on every call, that callback builds a new IjkMediaPlayer around the
 * MediaPlayer and passes it on with the same arguments.
 */
package com.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A VideoView whose listeners take the IJK player interfaces.
 */
public class LiveIjkVideoView extends VideoView {
    public boolean proxyEnabled;

    public LiveIjkVideoView(Context context) {
        super(context);
    }

    public LiveIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProxyEnabled(boolean enabled) {
        proxyEnabled = enabled;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        // The listener is captured and only called later, so a null listener fails at the first
        // callback, not here.
        super.setOnCompletionListener(mp -> l.onCompletion(new IjkMediaPlayer(mp)));
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        super.setOnInfoListener((mp, what, extra) -> l.onInfo(new IjkMediaPlayer(mp), what, extra));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(mp -> l.onPrepared(new IjkMediaPlayer(mp)));
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        super.setOnErrorListener((mp, what, extra) -> l.onError(new IjkMediaPlayer(mp), what, extra));
    }

    public void stopPlay() {
        // stopPlayback also releases the player, so a new setVideoPath is needed before playing
        // again.
        stopPlayback();
    }
}
