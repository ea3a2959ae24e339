/*
 * Runnable that either refreshes the activity's options menu (kind 0) or calls
 * ComponentActivity.access$onBackPressed$s1027565324 on the activity (any other kind), tolerating
 * two specific framework failures.
 */
package androidx.activity;

import kotlin.jvm.internal.Intrinsics;

public final class i_2 implements Runnable {
    public final int kind;
    public final ComponentActivity activity;

    public i_2(ComponentActivity componentActivity, int i) {
        this.kind = i;
        this.activity = componentActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                final ComponentActivity menuActivity = this.activity;
                int activityFlag = ComponentActivity.d;
                menuActivity.invalidateMenu();
                return;
            default:
                final ComponentActivity backActivity = this.activity;
                try {
                    ComponentActivity.access$onBackPressed$s1027565324(backActivity);
                    return;
                } catch (IllegalStateException e) {
                    // An IllegalStateException is swallowed only if its message exactly matches
                    // the onSaveInstanceState text. Any other message, including null, is
                    // rethrown, so unrelated state errors still surface.
                    if (!Intrinsics.areEqual(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    return;
                } catch (NullPointerException npe) {
                    // Likewise, only the NullPointerException whose full message names the null
                    // FragmentHostCallback handler is ignored.
                    if (!Intrinsics.areEqual(npe.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw npe;
                    }
                    return;
                }
        }
    }
}
