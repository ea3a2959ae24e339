// Stand-in for the forked player library, which is not served.
package com.bumptech.glide;

import java.io.File;

public final class h_2 {
    public static void o(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void u(File dir) {
    }
}
