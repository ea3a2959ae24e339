// Stand-in for the forked player library, which is not served.
package t3;

public class f_2 {
    public static final c_2 a = new c_2();
}
