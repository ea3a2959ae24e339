// Stand-in for the forked player library, which is not served.
package c3;

import android.content.Context;

public class f_2 {
    public f_2(Context context, int extensionRendererMode) {
    }
}
