// Stand-in for the forked player library, which is not served.
package e4;

public class e_2 {

    public static class a_2 {
        public int a(int rendererType) {
            return 0;
        }
    }
}
