/*
 * Resolves the home screen's seven category tiles and its search, favourites and history entries
 * from one inflated root, and keeps them as final fields for the activity to wire up.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.android.abang.tv.R;

/**
 * The binding of layout vod_activity_main.
 */
public class MainBinding extends ViewDataBinding {
    public final TextView movieImgV;
    public final TextView dmImgV;
    public final TextView zyImgV;
    public final TextView seImgV;
    public final TextView jsImgV;
    public final TextView yyImgV;
    public final TextView dsjImgV;
    public final View searchV;
    public final View homeExFavV;
    public final View homeExHistoryV;

    /**
     * Each lookup runs once, here; findViewById returns null for an id that is missing from the
     * given root, so that field would then stay null.
     */
    public MainBinding(View root) {
        super(root);
        movieImgV = root.findViewById(R.id.movie_img_v);
        dmImgV = root.findViewById(R.id.dm_img_v);
        zyImgV = root.findViewById(R.id.zy_img_v);
        seImgV = root.findViewById(R.id.se_img_v);
        jsImgV = root.findViewById(R.id.js_img_v);
        yyImgV = root.findViewById(R.id.yy_img_v);
        dsjImgV = root.findViewById(R.id.dsj_img_v);
        searchV = root.findViewById(R.id.search_v);
        homeExFavV = root.findViewById(R.id.home_ex_fav_v);
        homeExHistoryV = root.findViewById(R.id.home_ex_history_v);
    }
}
