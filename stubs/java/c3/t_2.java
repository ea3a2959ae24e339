// Stand-in for the forked player library, which is not served.
package c3;

public interface t_2 {
    void preparePlayback();
}
