// Stand-in for the data binding runtime, which is not served.
package androidx.databinding;

import android.view.View;

/**
 * A binding: the views of one layout, found once from its root.
 */
public abstract class ViewDataBinding {
    /**
     * The library keeps this field private.
     */
    public final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
