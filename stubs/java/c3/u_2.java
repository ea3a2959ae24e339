// Stand-in for the forked player library, which is not served.
package c3;

import e4.g_2;
import q3.n_2;

public interface u_2 {

    /** Event listener: every callback is a no-op unless overridden. States: 1 idle, 2 buffering, 3 ready, 4 ended. */
    public abstract static class a_2 {
        public void q(n_2 trackGroups, g_2 trackSelections) {
        }

        public void u(int playbackState) {
        }

        public void l() {
        }

        public void s(c3.g_2 error) {
        }
    }
}
