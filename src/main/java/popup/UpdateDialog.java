/*
 * A dialog showing update text with OK and Cancel. OK calls install, which opens the package
 * installer on apkFile, and then closes the dialog whether or not the installer started. Cancel
 * only closes. apkFile must be assigned before OK, because install checks it only at the moment OK
 * is pressed.
 */
package popup;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.abang.tv.R;
import com.utils.AppMain;

import java.io.File;

/**
 * Offers a downloaded update: OK hands apkFile to the package installer, Cancel closes.
 */
public final class UpdateDialog extends Dialog {
    /**
     * getUriForFile looks up the FileProvider registered under this authority to build the content
     * URI.
     */
    public static final String AUTHORITY = "com.android.abang.tv.fileprovider";
    public static final String APK_MIME = "application/vnd.android.package-archive";

    public final String info;
    /**
     * Must be set before OK is pressed.
     */
    public File apkFile;

    public UpdateDialog(Context context, String info) {
        super(context, R.style.DialogTheme);
        this.info = info;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_layout);
        ((TextView) findViewById(R.id.update_dialog_info_v)).setText(info);
        View okBtn = findViewById(R.id.update_dialog_ok_v);
        okBtn.setOnClickListener(v -> {
            install();
            dismiss();
        });
        findViewById(R.id.update_dialog_cancel_v).setOnClickListener(v -> dismiss());
        okBtn.post(okBtn::requestFocus);
    }

    public final void install() {
        Context ctx = getContext();
        // A null, missing or deleted file gives the failure toast instead of launching the
        // installer.
        if (apkFile == null || !apkFile.exists()) {
            AppMain.showToast(ctx.getString(R.string.update_dialog_install_failed));
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ctx, AUTHORITY, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, APK_MIME);
        // NEW_TASK lets startActivity start from the dialog's context without depending on an
        // activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppMain.showToast(ctx.getString(R.string.update_dialog_install_failed));
        }
    }
}
