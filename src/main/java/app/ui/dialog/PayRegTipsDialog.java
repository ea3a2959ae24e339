/*
 * Not-registered notice. OK opens the login choice on MainActivity without hiding this dialog, and
 * exit goes through the activity's back handling.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.abang.tv.R;
import com.renbevia.MainActivity;

/**
 * Tells that this device is not registered; OK opens the login choice.
 */
public final class PayRegTipsDialog extends ClickableDialog {
    public static final int OP_CODE = 0;

    public PayRegTipsDialog(Context context) {
        super(context);
    }

    @Override
    public final void onButtonClick(Activity activity, View v) {
        // Requires a MainActivity host, or this cast throws.
        MainActivity act = (MainActivity) activity;
        int viewId = v.getId();
        switch (viewId) {
            case R.id.pay_reg_tips_ok_v:
                // Unlike the login error notice, this dialog is not hidden before the choice
                // opens.
                act.showPayLoginSelDialog();
                break;

            case R.id.pay_reg_tips_exit_v:
                act.onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_reg_tips_layout);
        View okBtn = findViewById(R.id.pay_reg_tips_ok_v);
        bindClick(okBtn);
        bindClick(findViewById(R.id.pay_reg_tips_exit_v));
        // OK takes the first focus once the layout is attached.
        okBtn.post(okBtn::requestFocus);
    }
}
