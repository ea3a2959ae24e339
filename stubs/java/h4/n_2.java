// Stand-in for the forked player library, which is not served.
package h4;

import android.os.Build;

public class n_2 {
    public static int a = Build.VERSION.SDK_INT;
    /** User token. */
    public static String g;
    /** User id. */
    public static String h;
}
