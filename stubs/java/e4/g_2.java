// Stand-in for the forked player library, which is not served.
package e4;

public class g_2 {
    public g_2() {
    }
}
