// Stand-in for the forked player library, which is not served.
package q3;

import java.io.IOException;

public class a_2 extends IOException {
    public a_2() {
    }
}
