/*
 * A dialog that collects a card number and a password. onCreate finds the two inputs and the OK
 * button and focuses the number field. OK trims both inputs and refuses the pair with a toast if
 * either is empty. Otherwise it closes the dialog and hands both strings to the listener set by
 * setOnResultListener.
 */
package popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.abang.tv.R;
import com.utils.AppMain;

import app.common.LocaleUtils;

import callback.PanelResultListener;

/**
 * Card panel: a card number and a password. OK passes both to the PanelResultListener and
 * closes the panel; empty inputs are refused with a toast.
 */
public final class PanelHolder extends Dialog {
    public View focusView;
    public EditText cardIdEdit;
    public EditText cardPsEdit;
    /**
     * May stay null, in which case a valid OK only closes the panel.
     */
    public PanelResultListener resultListener;

    public PanelHolder(Context context) {
        super(context, R.style.DialogTheme);
    }

    public final void setOnResultListener(PanelResultListener listener) {
        resultListener = listener;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_holder_layout);
        cardIdEdit = (EditText) findViewById(R.id.panel_holder_id_edit_v);
        cardPsEdit = (EditText) findViewById(R.id.panel_holder_ps_edit_v);
        focusView = cardIdEdit;
        findViewById(R.id.panel_holder_ok_v).setOnClickListener(this::onOkClick);
        // Posted so focus is requested after the dialog view is attached and laid out.
        focusView.post(() -> LocaleUtils.setViewFocus(focusView, true, true));
    }

    public final void onOkClick(View v) {
        String idStr = cardIdEdit.getText().toString().trim();
        String psStr = cardPsEdit.getText().toString().trim();
        // The inputs are trimmed first, so an input of only spaces counts as empty and the panel
        // stays open.
        if (TextUtils.isEmpty(idStr) || TextUtils.isEmpty(psStr)) {
            AppMain.showToast(getContext().getString(R.string.num_and_ps_no_right));
            return;
        }

        // Read into a local before dismiss. The listener is called after the panel is gone and
        // receives the trimmed text.
        PanelResultListener listener = resultListener;
        dismiss();
        if (listener != null) {
            listener.onResult(idStr, psStr);
        }
    }
}
