/*
 * Login choice hub of MainActivity: each button opens one route, whether the account form, card
 * registration or the code page, and exit goes through the activity's back handling.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.abang.tv.R;
import com.renbevia.MainActivity;

/**
 * Chooses how to log in: with an account, by registering a card, or with the login code page.
 */
public final class PayLoginSelDialog extends ClickableDialog {
    public static final int OP_CODE = 0;

    public PayLoginSelDialog(Context context) {
        super(context);
    }

    @Override
    public final void onButtonClick(Activity activity, View v) {
        // Requires a MainActivity host, or this cast throws.
        MainActivity act = (MainActivity) activity;
        int viewId = v.getId();
        switch (viewId) {
            case R.id.pay_login_sel_account_v:
                act.showPayLoginOpDialog();
                break;

            case R.id.pay_login_sel_reg_v:
                act.showPayRegOpDialog();
                break;

            case R.id.pay_login_sel_qrcode_v:
                act.showPayLoginQRCodeDialog();
                break;

            case R.id.pay_login_sel_exit_v:
                // Closing goes through onBackPressed, so the activity decides what leaving this
                // choice means.
                act.onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_login_sel_layout);
        View accountBtn = findViewById(R.id.pay_login_sel_account_v);
        bindClick(accountBtn);
        bindClick(findViewById(R.id.pay_login_sel_reg_v));
        bindClick(findViewById(R.id.pay_login_sel_qrcode_v));
        bindClick(findViewById(R.id.pay_login_sel_exit_v));
        // Posted so focus lands after the layout is attached; the account route is the default
        // choice.
        accountBtn.post(accountBtn::requestFocus);
    }
}
