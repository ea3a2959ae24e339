/*
 * Lifecycle observer bound to one ComponentActivity that, on ON_STOP, cancels input events still
 * pending on the activity's decor view; other events are ignored.
 */
package androidx.activity;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class f_2 implements LifecycleEventObserver {
    public final ComponentActivity activity;

    public f_2(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        Activity activity = this.activity;
        int activityFlag = ComponentActivity.d;
        if (event == Lifecycle.Event.ON_STOP) {
            Window window = activity.getWindow();
            // The window can be null, and peekDecorView returns null before the decor view exists,
            // so both checks skip the cancel instead of throwing.
            if (window != null) {
                View view = window.peekDecorView();
                if (view != null) {
                    view.cancelPendingInputEvents();
                }
            }
        }
    }
}
