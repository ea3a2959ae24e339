/*
 * Lifecycle observer that pairs an OnBackPressedDispatcher with its activity. On ON_CREATE it
 * fetches the activity's OnBackInvokedDispatcher and hands it to the dispatcher, and it ignores
 * every other event.
 */
package androidx.activity;

import android.window.OnBackInvokedDispatcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class g_2 implements LifecycleEventObserver {
    public final ComponentActivity activity;
    public final OnBackPressedDispatcher dispatcher;

    public g_2(OnBackPressedDispatcher onBackPressedDispatcher, ComponentActivity componentActivity) {
        this.dispatcher = onBackPressedDispatcher;
        this.activity = componentActivity;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        OnBackPressedDispatcher dispatcher = this.dispatcher;
        ComponentActivity activity = this.activity;
        int activityFlag = ComponentActivity.d;
        if (event == Lifecycle.Event.ON_CREATE) {
            OnBackInvokedDispatcher invoker = ComponentActivity.a_2.a.a(activity);
            // The invoker is stored in dispatcher.f before d is called with dispatcher.h, so d
            // already sees the new invoker; swapping the two steps would call d while f still
            // holds the previous value.
            dispatcher.f = invoker;
            dispatcher.d(dispatcher.h);
        }
    }
}
