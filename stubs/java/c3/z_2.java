// Stand-in for the forked player library, which is not served.
package c3;

import android.os.Handler;
import android.os.Looper;

import com.linklib.utils.OKHttpUtils;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The player. It decodes and shows nothing: prepare reports buffering, fetches the source's URL
 * over HTTP on a background thread, and then, on the main looper, reports ready (2xx) or an error.
 */
public class z_2 implements u_2 {
    public final State b = new State();
    public final Set<Object> f = new LinkedHashSet<>();
    public final Set<Object> g = new LinkedHashSet<>();
    public final Set<Object> h = new LinkedHashSet<>();
    /** The last source handed to a(...), so a test can see which URI the player got. */
    public t3.i_2 source;

    private final List<u_2.a_2> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long position;
    /** Bumped by every prepare, stop and release, so a late fetch result is dropped. */
    private int generation;

    public static final class State {
        public boolean j;
    }

    public z_2(f_2 renderersFactory, e4.c_2 trackSelector, d_2 loadControl) {
    }

    public void r(u_2.a_2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void e(boolean playWhenReady) {
        b.j = playWhenReady;
    }

    public void i(int windowIndex, long positionMs) {
        position = positionMs;
    }

    public int s() {
        return 0;
    }

    public long h() {
        return position;
    }

    public void a(t3.i_2 mediaSource, boolean resetPosition, boolean resetState) {
        source = mediaSource;
        if (resetPosition) {
            position = 0;
        }
        final int gen = ++generation;
        for (u_2.a_2 l : listeners) {
            l.u(2);
        }
        final String url = mediaSource.uri == null ? "" : mediaSource.uri.toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException error = null;
                try (Response response = OKHttpUtils.getIns().client
                        .newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        error = new IOException("HTTP " + response.code() + " for " + url);
                    }
                } catch (IOException e) {
                    error = e;
                } catch (Exception e) {
                    error = new IOException("Cannot fetch " + url, e);
                }
                final IOException result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishPrepare(gen, result);
                    }
                });
            }
        }, "z_2-prepare").start();
    }

    private void finishPrepare(int gen, IOException error) {
        if (gen != generation) {
            return;
        }
        if (error == null) {
            for (u_2.a_2 l : listeners) {
                l.u(3);
            }
            for (u_2.a_2 l : listeners) {
                l.q(new q3.n_2(), new e4.g_2());
            }
        } else {
            for (u_2.a_2 l : listeners) {
                l.s(new g_2(0, error));
            }
            for (u_2.a_2 l : listeners) {
                l.u(1);
            }
        }
    }

    public void z(boolean reset) {
        generation++;
        for (u_2.a_2 l : listeners) {
            l.u(1);
        }
    }

    public void b() {
        generation++;
        listeners.clear();
    }
}
