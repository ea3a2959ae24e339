/*
 * A dialog telling the user the payment has expired. It shows the device id and password and
 * offers to enter a card or to exit. onCreate fills the two fields from UsrInfo and binds both
 * buttons through ClickableDialog. Clicks therefore arrive in onButtonClick, which casts the
 * activity to MainActivity.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.abang.tv.R;
import com.linklib.data.UsrInfo;
import com.renbevia.MainActivity;

public final class PayExpireTipsDialog extends ClickableDialog {
    public static final int STATE_NONE = 0;

    @Override
    public final void onButtonClick(Activity activity, View v) {
        MainActivity act = (MainActivity) activity;
        int viewId = v.getId();
        switch (viewId) {
            case R.id.pay_expire_tips_ok_v:
                // OK opens the card input dialog. This dialog is not hidden here.
                act.showPayInputCardDialog();
                break;

            case R.id.pay_expire_tips_exit_v:
                // Exit hides this dialog first and then runs the activity's back handling.
                act.hidePayExpireTipsDialog();
                act.onBackPressed();
                break;

            default:
                break;
        }
    }

    public PayExpireTipsDialog(Context context) {
        super(context);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_expire_tips_layout);
        CharSequence devID = UsrInfo.Ins().getUsrSN();
        CharSequence devPS = UsrInfo.Ins().getUsrPS();
        // The id is reshaped only when it is non-empty. Otherwise it is shown as UsrInfo returned
        // it.
        if (!TextUtils.isEmpty(devID)) {
            String devIDStr = devID.toString();
            String devPSStr = devPS.toString();
            String suffixStr = getContext().getString(R.string.device_id_suffix);
            final String removeSuffixStr = "";
            // replaceAll treats the suffix string as a regular expression, so any regex characters
            // in device_id_suffix act as a pattern.
            devIDStr = devIDStr.replaceAll(suffixStr, removeSuffixStr);
            // If the id starts with the password, that prefix is cut off. For example, password
            // 1234 and id 12345678 display 5678.
            if (devIDStr.startsWith(devPSStr)) {
                devID = devIDStr.substring(devPSStr.length());
            } else {
                devID = devIDStr;
            }
        }

        ((TextView)findViewById(R.id.pay_expire_tips_dev_id_edit_v)).setText(devID);
        ((TextView)findViewById(R.id.pay_expire_tips_dev_ps_edit_v)).setText(devPS);
        Button okBtn = (Button) findViewById(R.id.pay_expire_tips_ok_v);
        bindClick(okBtn);
        bindClick(findViewById(R.id.pay_expire_tips_exit_v));
        // Focus is requested in a posted runnable, so it runs after the view is attached.
        okBtn.post(okBtn::requestFocus);
    }
}
