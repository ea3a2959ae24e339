// Stand-in for the forked player library, which is not served.
package t3;

public class c_2 {
}
