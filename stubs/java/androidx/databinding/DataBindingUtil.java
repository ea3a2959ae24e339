// Stand-in for the data binding runtime, which is not served.
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Binds a layout's root to its binding class through the app's DataBinderMapperImpl.
 */
public class DataBindingUtil {
    public static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        // Unlike the library, no existing binding is reused and layout id 0 is passed on
        // unrejected.
        return (T) sMapper.getDataBinder(root, sMapper.getLayoutId((String) tag));
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (T) sMapper.getDataBinder(content.getChildAt(0), layoutId);
    }
}
