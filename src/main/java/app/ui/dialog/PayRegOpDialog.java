/*
 * Card registration form. OK trims the card number and password; when both pass the inherited
 * patterns, it keeps them in regId and regPs, marks the dialog submitted and hands them to
 * notifyListeners, and otherwise both fields are cleared. While submitted is set, OK only repeats
 * the paying toast.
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
 * Registers with a card: a valid card number and password are kept in regId/regPs and passed
 * once to the registered PayCardListener instances, until MainActivity clears submitted.
 */
public final class PayRegOpDialog extends ClickableDialog {
    public static final int OP_CODE = 0;

    /**
     * Only ever set to true here; clearing it is left to code outside this class.
     */
    public boolean submitted;
    public EditText idV;
    public EditText psV;
    /**
     * Set before listeners are notified, so a listener can already read the pair.
     */
    public String regId;
    public String regPs;

    public PayRegOpDialog(Context context) {
        super(context);
    }

    @Override
    public final void onButtonClick(Activity activity, View v) {
        // Requires a MainActivity host, or this cast throws.
        MainActivity act = (MainActivity) activity;
        int viewId = v.getId();
        switch (viewId) {
            case R.id.pay_reg_op_ok_v:
                if (submitted) {
                    AppMain.showToast(activity.getString(R.string.paying));
                    break;
                }
                String idStr = idV.getText().toString().trim();
                String psStr = psV.getText().toString().trim();
                // find succeeds on a match anywhere in the text, not only on the whole of it.
                if (idPattern.matcher(idStr).find() && psPattern.matcher(psStr).find()) {
                    // submitted stays true until MainActivity resets this dialog.
                    submitted = true;
                    regId = idStr;
                    regPs = psStr;
                    AppMain.showToast(activity.getString(R.string.paying));
                    notifyListeners(idStr, psStr);
                } else {
                    AppMain.showToast(activity.getString(R.string.num_and_ps_no_right));
                    // A mismatch clears both fields and leaves regId and regPs as they were.
                    idV.setText("");
                    psV.setText("");
                }
                break;

            case R.id.pay_reg_op_exit_v:
                act.hidePayRegOpDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_reg_op_layout);
        idV = (EditText) findViewById(R.id.pay_reg_op_id_edit_v);
        psV = (EditText) findViewById(R.id.pay_reg_op_ps_edit_v);
        bindClick(findViewById(R.id.pay_reg_op_ok_v));
        bindClick(findViewById(R.id.pay_reg_op_exit_v));
        // The card number field takes focus once the layout is attached.
        idV.post(idV::requestFocus);
    }
}
