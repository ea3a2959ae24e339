/*
 * Maps the two bound layouts to their binding classes and returns null for any other layout id.
 * Tags are turned back into layout ids by resource name.
 */
package androidx.databinding;

import android.view.View;

import com.android.abang.tv.R;
import com.utils.AppMain;

import databinding.LiveLoginBinding;
import databinding.MainBinding;

/**
 * The app's layouts with bindings and their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(View root, int layoutId) {
        if (layoutId == R.layout.live_login_panel) {
            return new LiveLoginBinding(root);
        }
        if (layoutId == R.layout.vod_activity_main) {
            return new MainBinding(root);
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (!tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        // Example: "layout/main_panel_0" loses its prefix and the two-character "_0" suffix,
        // giving "main_panel". A name with no such layout gives 0 from getIdentifier.
        String name = tag.substring("layout/".length(), tag.length() - 2);
        return AppMain.res().getIdentifier(name, "layout", AppMain.ctx().getPackageName());
    }
}
