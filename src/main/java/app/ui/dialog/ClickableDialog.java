/*
 * A base dialog that forwards button clicks to an overridable onButtonClick. It also keeps a list
 * of PayCardListener objects that are told when a card id and password are submitted. listeners
 * and clickListener are created only in onCreate, so bindClick and regListener work only after
 * that. onStop clears both and detaches the forwarder.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.android.abang.tv.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

import pay.PayCardListener;

public class ClickableDialog extends Dialog {
    /**
     * idPattern accepts 8 or more digits with no leading zero, and psPattern accepts 6 to 9 digits
     * with no leading zero. For example, 12345678 passes idPattern and 012345 fails psPattern.
     */
    public final Pattern idPattern = Pattern.compile("^[1-9][0-9]{7,}$");
    public final Pattern psPattern = Pattern.compile("^[1-9][0-9]{5,8}$");

    public ArrayList<PayCardListener> listeners;
    public ClickForwarder clickListener;

    public static final class ClickForwarder implements View.OnClickListener {
        public ClickableDialog owner;

        public ClickForwarder(ClickableDialog dialog) {
            owner = dialog;
        }

        @Override
        public final void onClick(View v) {
            ClickableDialog dialog = owner;
            if (dialog != null) {
                // Dialog的Context为ContextThemeWrapper时，取出其中包裹的Activity
                Context viewContext = dialog.getContext();
                dialog.onButtonClick((Activity) (viewContext instanceof ContextThemeWrapper
                    ? ((ContextThemeWrapper) viewContext).getBaseContext() : viewContext), v);
            }
        }
    }

    /**
     * 如果需要反馈点击，需要重写该方法，并调用各个组件的bindClick()
     * @param activity 接口使用Activity
     * @param view 被点击的view
     */
    public void onButtonClick(Activity activity, View view) {
        // do nothing
    }

    public final void bindClick(View view) {
        view.setOnClickListener(clickListener);
    }

    public ClickableDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    public final void notifyListeners(String id, String ps) {
        // listeners is null before onCreate and after onStop, so this loop needs to run between
        // the two.
        for (PayCardListener l : listeners) {
            l.onCardSubmit(id, ps);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listeners = new ArrayList<>();
        clickListener = new ClickForwarder(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }

        if (clickListener != null) {
            // owner is cleared before the field, so a click that still reaches the detached
            // forwarder finds null in onClick and does nothing.
            clickListener.owner = null;
            clickListener = null;
        }
    }

    public void regListener(PayCardListener l) {
        if (listeners != null) {
            // Null and already-registered listeners are ignored, and a registration outside the
            // onCreate–onStop span is dropped.
            if (l != null && !listeners.contains(l))
                listeners.add(l);
        }
    }

    public void unregListener(PayCardListener l) {
        if (listeners != null) {
            if (l != null) {
                listeners.remove(l);
            }
        }
    }
}
