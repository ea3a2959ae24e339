/*
 * Adapts a Kotlin no-argument function to the platform OnBackInvokedCallback, so each back
 * invocation runs the wrapped function once.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class g0_2 implements OnBackInvokedCallback {
    public final Function0<Unit> callback;

    public g0_2(Function0<Unit> function0) {
        this.callback = function0;
    }

    @Override
    public final void onBackInvoked() {
        Function0<Unit> callback = this.callback;
        callback.invoke();
    }
}
