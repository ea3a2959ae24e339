// Stand-in for the forked player library, which is not served.
package u3;

/** Playlist parser; the program window (a start, b end) is only held. */
public class d_2 {
    public String a;
    public String b;

    public d_2() {
    }
}
