// Stand-in for the forked player library, which is not served.
package h4;

/** Event logger: a no-op listener. */
public class c_2 extends c3.u_2.a_2 {
    public c_2(e4.c_2 trackSelector) {
    }
}
