/*
 * A dialog with two buttons, VOD and live. A click on either passes the clicked view to the owning
 * MainActivity's jumpToOthPage and then closes the dialog.
 */
package popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.abang.tv.R;
import com.renbevia.MainActivity;

/**
 * Picks the VOD or the live screen; the choice goes to MainActivity.jumpToOthPage.
 */
public final class CrSelDialog extends Dialog {
    /**
     * The context the dialog was built on; it must be a MainActivity.
     */
    public final Context owner;

    public CrSelDialog(Context context) {
        super(context, R.style.DialogTheme);
        owner = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cr_sel_dialog_layout);
        View vodBtn = findViewById(R.id.cr_vod);
        // Both buttons share one handler. The view passed on is what tells them apart.
        vodBtn.setOnClickListener(this::onItemClick);
        findViewById(R.id.cr_live).setOnClickListener(this::onItemClick);
        // Posted so focus goes to the VOD button once the view is attached, making it the default
        // choice on a remote.
        vodBtn.post(vodBtn::requestFocus);
    }

    public final void onItemClick(View v) {
        // Requires a MainActivity owner, or this cast throws.
        ((MainActivity) owner).jumpToOthPage(v);
        dismiss();
    }
}
