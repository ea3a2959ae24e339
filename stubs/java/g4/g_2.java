// Stand-in for the forked player library, which is not served.
package g4;

public class g_2 {

    /** Data source factory; a plain instantiable class. */
    public static class a_2 {
        public a_2() {
        }
    }
}
