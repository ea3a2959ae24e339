/*
 * Builds a dialog that shows a grid of the device's launcher activities. Each activity appears as
 * a card with its icon and label, and clicking the card hands its package to an
 * AppLaunchClickListener. All the work happens in the constructor. It queries the PackageManager
 * for MAIN/LAUNCHER activities, sorts them by display name, inflates one card per entry into
 * appGrid and attaches the listener together with this dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.abang.tv.R;

import java.util.Collections;
import java.util.List;

public final class AppShowDialog extends Dialog {
    public ImageView iconLeft;
    public ImageView iconRight;
    public GridLayout appGrid;

    public AppShowDialog(Context context, View view) {
        super(context, R.style.DialogTheme);
        setContentView(view);

        // The lookup comes after setContentView, so it searches the given view, and that view must
        // contain app_show_lay.
        this.appGrid = this. findViewById(R.id.app_show_lay);
        // Every card shares this one LayoutParams. Its width comes from the
        // register_card_layout_height dimension and its height from add_app_card_height, and the
        // same add_app_card_margin is set on all four sides.
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams((int)this.getContext().getResources().getDimension(R.dimen.register_card_layout_height), (int)this.getContext().getResources().getDimension(R.dimen.add_app_card_height));
        cardParams.setMargins((int)this.getContext().getResources().getDimension(R.dimen.add_app_card_margin), (int)this.getContext().getResources().getDimension(R.dimen.add_app_card_margin), (int)this.getContext().getResources().getDimension(R.dimen.add_app_card_margin), (int)this.getContext().getResources().getDimension(R.dimen.add_app_card_margin));
        final PackageManager pm = this.getContext().getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, PackageManager.MATCH_ALL);
        // Sorting before the loop means cards are added, and shown in the grid, in label order.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));

        String appName;
        Drawable icon;
        String pkg;
        for (ResolveInfo info : apps) {
            appName = info.loadLabel(pm).toString();
            icon = info.activityInfo.loadIcon(pm);
            pkg = info.activityInfo.packageName;
            View layout;
            ((ImageView)(layout = LayoutInflater.from(this.getContext()).inflate(R.layout.app_show_main, null)).findViewById(R.id.app_show_img)).setImageDrawable(icon);
            ((TextView)layout.findViewById(R.id.app_show_text)).setText(appName);
            FrameLayout card = layout.findViewById(R.id.app_show_lin);
            this.appGrid.addView(layout, cardParams);
            // The listener goes on the inner app_show_lin frame, not on the inflated root layout.
            card.setOnClickListener(new AppLaunchClickListener(this, pkg));
        }

    }
}
