// Stand-in for the forked player library, which is not served.
package c3;

public class d_2 {
    public d_2() {
    }
}
