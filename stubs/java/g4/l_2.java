// Stand-in for the forked player library, which is not served.
package g4;

public class l_2 {
    public l_2() {
    }
}
