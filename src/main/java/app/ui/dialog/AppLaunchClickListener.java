/*
 * One listener per picker card: a click writes the card's package under the slot key in shared
 * preferences, updates the slot icon, then dismisses the dialog.
 */
package app.ui.dialog;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.h3vod.data.db.SaveAppBean;
import com.linklib.utils.MLog;

import app.json.JsonObject;
import app.json.JsonUtil;

/**
 * A card of the app picker: the card's package goes into the slot the dialog was opened for. The
 * slot is the tag of dialog.iconLeft ("app_1".."app_5"), the key of the SP_SAVE_APPS JSON
 * (SaveAppBean). The icon is shown at once; the dismiss listener of the dialog then reloads the
 * slots.
 */
public final class AppLaunchClickListener implements View.OnClickListener {
    public AppShowDialog dialog;
    public final String pkg;

    public AppLaunchClickListener(AppShowDialog dialog, String pkg) {
        this.dialog = dialog;
        this.pkg = pkg;
    }

    @Override
    public void onClick(View v) {
        // Copied to a local so the checks and calls below all use one reference.
        AppShowDialog dlg = dialog;
        if (dlg == null) {
            return;
        }
        // Without the slot view nothing is saved, but the dialog still closes.
        if (dlg.iconLeft != null) {
            SPUtils spUtils = SPUtils.getInstance();
            String data = spUtils.getString("SP_SAVE_APPS", "");
            if (TextUtils.isEmpty(data)) {
                // With no saved data yet, starts from the JSON of a default SaveAppBean so that
                // its other slots are kept.
                data = JsonUtil.toJson(new SaveAppBean());
            }
            JsonObject jsonObject = JsonUtil.parseObject(data);
            // Replaces only this slot: a tag of app_3 overwrites key app_3 and leaves the other
            // keys alone. A null tag would be stored under the key null.
            jsonObject.put(String.valueOf(dlg.iconLeft.getTag()), pkg);
            // Written before dismiss, so the reload in the dismiss listener reads the new value.
            spUtils.put("SP_SAVE_APPS", JsonUtil.toJsonString(jsonObject));

            try {
                PackageManager pm = v.getContext().getPackageManager();
                dlg.iconLeft.setImageDrawable(pm.getApplicationIcon(pkg));
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package only loses the icon; the slot stays saved.
                MLog.d("AppLaunchClickListener", "no icon for " + pkg);
            }
        }
        dlg.dismiss();
    }
}
