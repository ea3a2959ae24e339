// Stand-in for the IJK player library, which is not served.
package tv.danmaku.ijk.media.player;

/**
 * A player as the IJK listeners see it.
 */
public interface IMediaPlayer {
    /**
     * ijkplayer's IMediaPlayer declares many more methods than this.
     */
    void start();

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
