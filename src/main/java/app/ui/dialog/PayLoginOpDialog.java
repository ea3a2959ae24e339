/*
 * Account login form. OK trims both fields; when both match the inherited patterns, it marks the
 * dialog submitted and hands the pair to notifyListeners, and otherwise it clears both fields.
 * Further OK clicks only repeat the submitting toast until submitted is cleared from outside.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.abang.tv.R;
import com.renbevia.MainActivity;
import com.utils.AppMain;

/**
 * Account login: a valid account and password are passed once to the registered
 * PayCardListener instances, until MainActivity clears submitted.
 */
public final class PayLoginOpDialog extends ClickableDialog {
    public static final int OP_CODE = 0;

    /**
     * Guards against a second submission; this class only ever sets it to true.
     */
    public boolean submitted;
    /**
     * Both fields are found in onCreate, so they stay null until the dialog is first shown.
     */
    public EditText idV;
    public EditText psV;

    public PayLoginOpDialog(Context context) {
        super(context);
    }

    @Override
    public final void onButtonClick(Activity activity, View v) {
        // Requires a MainActivity host, or this cast throws.
        MainActivity act = (MainActivity) activity;
        int viewId = v.getId();
        switch (viewId) {
            case R.id.pay_login_op_ok_v:
                if (submitted) {
                    AppMain.showToast(activity.getString(R.string.pay_login_submitting));
                    break;
                }
                String idStr = idV.getText().toString().trim();
                String psStr = psV.getText().toString().trim();
                // Matcher.find accepts a match anywhere in the string, not only one covering the
                // whole string.
                if (idPattern.matcher(idStr).find() && psPattern.matcher(psStr).find()) {
                    // submitted stays true until MainActivity resets this dialog.
                    submitted = true;
                    AppMain.showToast(activity.getString(R.string.pay_login_submitting));
                    notifyListeners(idStr, psStr);
                } else {
                    AppMain.showToast(activity.getString(R.string.num_and_ps_no_right));
                    // Any mismatch wipes both fields, even when only one of them was wrong.
                    idV.setText("");
                    psV.setText("");
                }
                break;

            case R.id.pay_login_op_exit_v:
                act.hidePayLoginOpDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_login_op_layout);
        idV = (EditText) findViewById(R.id.pay_login_op_id_edit_v);
        psV = (EditText) findViewById(R.id.pay_login_op_ps_edit_v);
        bindClick(findViewById(R.id.pay_login_op_ok_v));
        bindClick(findViewById(R.id.pay_login_op_exit_v));
        // Focus goes to the account field once the layout is attached.
        idV.post(idV::requestFocus);
    }
}
