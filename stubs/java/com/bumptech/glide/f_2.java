// Stand-in for the forked player library, which is not served.
package com.bumptech.glide;

public class f_2 {
    public f_2() {
    }
}
