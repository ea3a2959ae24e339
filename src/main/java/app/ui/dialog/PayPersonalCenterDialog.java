/*
 * Account page. onCreate fills the user id and expiry from the shared UsrInfo. The buttons send
 * MainActivity to card input for renewal or to the login choice for switching, or they close this
 * page.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.abang.tv.R;
import com.linklib.data.UsrInfo;
import com.renbevia.MainActivity;

/**
 * Shows the account and its days left; renew with a card, switch account or close.
 */
public final class PayPersonalCenterDialog extends ClickableDialog {
    public static final int OP_CODE = 0;

    public PayPersonalCenterDialog(Context context) {
        super(context);
    }

    @Override
    public final void onButtonClick(Activity activity, View v) {
        // Requires a MainActivity host, or this cast throws.
        MainActivity act = (MainActivity) activity;
        int viewId = v.getId();
        switch (viewId) {
            case R.id.pay_personal_center_renew_v:
                act.showPayInputCardDialog();
                break;

            case R.id.pay_personal_center_switch_v:
                // Switching leaves this page open; only the close button hides it.
                act.showPayLoginSelDialog();
                break;

            case R.id.pay_personal_center_close_v:
                act.hidePayPersonalCenterDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_personal_center_dialog_layout);
        // Values are read once, when the dialog is created, so a renewal does not update a page
        // already built.
        UsrInfo usrInfo = UsrInfo.Ins();
        // A null or empty expiry is shown as 0 in the format below.
        String expire = usrInfo.getExpire();
        ((TextView) findViewById(R.id.pay_personal_center_id_v)).setText(
            getContext().getString(R.string.pay_personal_center_id_fmt, usrInfo.getUsrID()));
        ((TextView) findViewById(R.id.pay_personal_center_expire_v)).setText(
            getContext().getString(R.string.pay_personal_center_expire_fmt,
                TextUtils.isEmpty(expire) ? "0" : expire));
        View renewBtn = findViewById(R.id.pay_personal_center_renew_v);
        bindClick(renewBtn);
        bindClick(findViewById(R.id.pay_personal_center_switch_v));
        bindClick(findViewById(R.id.pay_personal_center_close_v));
        // Renew takes the first focus once the layout is attached.
        renewBtn.post(renewBtn::requestFocus);
    }
}
