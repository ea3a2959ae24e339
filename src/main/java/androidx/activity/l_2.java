/*
 * Runnable that reports a failed IntentSender launch. It passes the stored request code, result
 * code 0 and an Intent carrying the SendIntentException to method a of the stored
 * ComponentActivity$f.
 */
package androidx.activity;

import android.content.Intent;
import android.content.IntentSender;

import b.d_2;

public final class l_2 implements Runnable {
    public final IntentSender.SendIntentException exception;
    public final ComponentActivity$f registry;
    public final int requestCode;

    public l_2(ComponentActivity$f registry, int i, IntentSender.SendIntentException sendIntentException) {
        this.registry = registry;
        this.requestCode = i;
        this.exception = sendIntentException;
    }

    @Override // java.lang.Runnable
    public final void run() {
        d_2 resultRegistry = this.registry;
        int requestCode = this.requestCode;
        IntentSender.SendIntentException exception = this.exception;
        // 0 equals Activity.RESULT_CANCELED. The exception travels as an extra on an Intent with
        // the INTENT_SENDER_REQUEST action, so whoever reads the result can retrieve it.
        resultRegistry.a(requestCode, 0,
                new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception));
    }
}
