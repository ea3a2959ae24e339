// Stand-in for the data binding runtime, which is not served.
package androidx.databinding;

import android.view.View;

/**
 * Maps layouts to their binding classes; the app's DataBinderMapperImpl implements it.
 */
public abstract class DataBinderMapper {
    /**
     * Unlike the library, no DataBindingComponent argument is taken.
     */
    public abstract ViewDataBinding getDataBinder(View root, int layoutId);

    /**
     * The layout id of a binding root's tag ("layout/name_0"), or 0.
     */
    public abstract int getLayoutId(String tag);
}
