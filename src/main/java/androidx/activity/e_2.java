/*
 * Lifecycle observer that branches on kind: kind 0 forwards every event and its source to
 * ComponentActivity.c, and any other kind treats the target as a savedstate a_2 and toggles its
 * field f.
 */
package androidx.activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class e_2 implements LifecycleEventObserver {
    public final int kind;
    public final Object target;

    public e_2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (this.kind) {
            case 0:
                ComponentActivity.c((ComponentActivity) this.target, source, event);
                return;
            default:
                androidx.savedstate.a_2 registry = (androidx.savedstate.a_2) this.target;
                // ON_START sets f to true and ON_STOP sets it to false; every other event leaves f
                // unchanged.
                if (event == Lifecycle.Event.ON_START) {
                    registry.f = true;
                    return;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    registry.f = false;
                    return;
                } else {
                    return;
                }
        }
    }
}
