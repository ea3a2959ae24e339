// Stand-in for the forked player library, which is not served.
package e4;

public class a_2 {

    public static class a_3 {
        public a_3(g4.l_2 bandwidthMeter) {
        }
    }
}
