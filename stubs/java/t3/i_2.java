// Stand-in for the forked player library, which is not served.
package t3;

import android.net.Uri;
import android.os.Handler;

/** Media source: holds the stream Uri and the playlist parser for the player. */
public class i_2 {
    public final Uri uri;
    public final u3.d_2 parser;

    public i_2(Uri uri, b_2 dataSourceFactory, c_2 extractorFactory, com.bumptech.glide.f_2 loaderFactory,
            int minLoadableRetryCount, Handler eventHandler, h4.c_2 eventListener, u3.d_2 parser) {
        this.uri = uri;
        this.parser = parser;
    }
}
