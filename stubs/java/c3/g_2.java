// Stand-in for the forked player library, which is not served.
package c3;

/** A playback error; when c is 0 the cause is an IOException. */
public class g_2 extends Exception {
    public final int c;

    public g_2(int type, Throwable cause) {
        super(cause);
        this.c = type;
    }
}
