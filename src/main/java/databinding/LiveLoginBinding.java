/*
 * Looks up the tips text view of the login panel once, from the root it is given, so callers can
 * read it as a plain field.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.android.abang.tv.R;

/**
 * The binding of layout live_login_panel.
 */
public class LiveLoginBinding extends ViewDataBinding {
    public final TextView tips;

    public LiveLoginBinding(View root) {
        super(root);
        tips = root.findViewById(R.id.live_login_tips);
    }
}
