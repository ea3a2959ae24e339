/*
 * Keeps one animator and two scale holders that every tile shares, with a 150 ms duration and a
 * focused size of 1.1 times the normal size of 1.
 */
package helper;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

/**
 * The shared focus zoom of the home tiles: MainActivity.FocusListener sets the holders' values and
 * the target, then starts the animator.
 */
public final class ScaleAnimUtils {
    public float focusScaleX = 1.1f;
    public float focusScaleY = 1.1f;
    public float normalScaleX = 1f;
    public float normalScaleY = 1f;
    public final ObjectAnimator animator;
    public final PropertyValuesHolder scaleXHolder;
    public final PropertyValuesHolder scaleYHolder;

    /**
     * The holders start at the normal scale, and the animator starts with no target or values, so
     * it is inert until the focus listener fills them in.
     */
    public ScaleAnimUtils() {
        scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", normalScaleX);
        scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", normalScaleY);
        animator = new ObjectAnimator();
        animator.setDuration(150);
    }
}
