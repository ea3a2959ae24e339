// Stand-in for the forked player library, which is not served.
package t3;

public class b_2 {
    public b_2(g4.g_2.a_2 dataSourceFactory) {
    }
}
