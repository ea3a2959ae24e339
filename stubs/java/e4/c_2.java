// Stand-in for the forked player library, which is not served.
package e4;

public class c_2 {
    /** Mapped track info; the stand-in never fills it. */
    public e_2.a_2 e;

    public c_2(a_2.a_3 adaptiveFactory) {
    }
}
