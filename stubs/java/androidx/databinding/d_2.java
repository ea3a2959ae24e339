// Stand-in for the data binding runtime, which is not served.
package androidx.databinding;

import android.view.View;

/**
 * DataBindingUtil.bind under the name the app calls.
 */
public final class d_2 {
    public static <T extends ViewDataBinding> T a(View root) {
        return DataBindingUtil.bind(root);
    }
}
