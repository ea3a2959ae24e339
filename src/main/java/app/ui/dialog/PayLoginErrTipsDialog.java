/*
 * Failure notice in the login flow. OK hides this dialog and reopens the login choice on
 * MainActivity, while exit goes through the activity's back handling.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.abang.tv.R;
import com.renbevia.MainActivity;

/**
 * Shows why the login failed. tips must be set before show().
 */
public final class PayLoginErrTipsDialog extends ClickableDialog {
    public static final int OP_CODE = 0;

    /**
     * Read only in onCreate, which a dialog runs on its first show, so later changes do not update
     * the text.
     */
    public String tips;

    public PayLoginErrTipsDialog(Context context) {
        super(context);
    }

    @Override
    public final void onButtonClick(Activity activity, View v) {
        // Requires a MainActivity host, or this cast throws.
        MainActivity act = (MainActivity) activity;
        int viewId = v.getId();
        switch (viewId) {
            case R.id.pay_login_err_tips_ok_v:
                // Hides this notice before the login choice is shown.
                act.hidePayLoginErrTipsDialog();
                act.showPayLoginSelDialog();
                break;

            case R.id.pay_login_err_tips_exit_v:
                act.onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_login_err_tips_layout);
        ((TextView) findViewById(R.id.pay_login_err_tips_text_v)).setText(tips);
        View okBtn = findViewById(R.id.pay_login_err_tips_ok_v);
        bindClick(okBtn);
        bindClick(findViewById(R.id.pay_login_err_tips_exit_v));
        // Posted so that OK takes focus after onCreate returns and the window holds the layout.
        okBtn.post(okBtn::requestFocus);
    }
}
