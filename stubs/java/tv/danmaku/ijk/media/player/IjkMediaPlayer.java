// Stand-in for the IJK player library, which is not served.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

/**
 * The IJK player over the framework's MediaPlayer; its native library needs no loading.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public final MediaPlayer mediaPlayer;

    public IjkMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Loads nothing, unlike ijkplayer, which loads its native libraries here.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }
}
