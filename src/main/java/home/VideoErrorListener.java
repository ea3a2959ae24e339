/*
 * Handles a home video player error by stopping the activity's video and returning true, which
 * marks the error as handled.
 */
package home;

import com.renbevia.MainActivity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A home video error stops the video and is consumed.
 */
public final class VideoErrorListener implements IMediaPlayer.OnErrorListener {
    public MainActivity activity;

    public VideoErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        MainActivity act = activity;
        // With no activity nothing is stopped, but the error is still reported as handled.
        if (act != null) {
            MainActivity.stopVideo(act);
        }
        return true;
    }
}
