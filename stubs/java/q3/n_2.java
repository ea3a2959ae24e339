// Stand-in for the forked player library, which is not served.
package q3;

public class n_2 {
    public n_2() {
    }
}
