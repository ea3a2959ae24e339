/*
 * A dialog where the user types a card id and password, and a valid pair goes to every registered
 * PayCardListener. onCreate binds the OK and exit buttons. onButtonClick checks both strings
 * against the patterns from ClickableDialog. If both match, it sets paying, shows a toast and
 * notifies the listeners. Otherwise it shows an error and clears the fields.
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

public final class PayInputCardDialog extends ClickableDialog {
    public static final int DEFAULT_STATE = 0;

    public EditText cardIdEdit;
    public EditText cardPsEdit;
    /**
     * Set on a valid submit and cleared only by resetInputs.
     */
    public boolean paying;

    public PayInputCardDialog(Context context) {
        super(context);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onButtonClick(Activity activity, View v) {
        if (paying) {
            AppMain.showToast(
                activity.getString(R.string.paying));
        }

        MainActivity act = (MainActivity) activity;
        int viewId = v.getId();
        switch (viewId) {
            case R.id.pay_input_card_ok_v:
                // Input is trimmed first, so " 12345678 " still passes idPattern.
                String idStr = cardIdEdit.getText().toString().trim();
                String psStr = cardPsEdit.getText().toString().trim();
                // Both patterns are anchored with ^ and $, so find succeeds only when the whole
                // trimmed string matches.
                if (idPattern.matcher(idStr).find() && psPattern.matcher(psStr).find()) {
                    paying = true;
                    AppMain.showToast(activity.getString(R.string.paying));
                    notifyListeners(idStr, psStr);
                    break;
                } else {
                    AppMain.showToast(activity.getString(R.string.num_and_ps_no_right));
                    // A failed check also clears paying, through resetInputs.
                    resetInputs();
                }
                break;

            case R.id.pay_input_card_exit_v:
                // Exit hides this dialog through the activity.
                act.hidePayInputCardDialog();
                break;

            default:
                break;
        }
    }

    public final void resetInputs() {
        paying = false;
        cardIdEdit.setText("");
        cardPsEdit.setText("");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_input_card_layout);
        cardIdEdit = (EditText) findViewById(R.id.pay_input_card_id_edit_v);
        cardPsEdit = (EditText) findViewById(R.id.pay_input_card_ps_edit_v);
        bindClick(findViewById(R.id.pay_input_card_ok_v));
        bindClick(findViewById(R.id.pay_input_card_exit_v));
    }
}
