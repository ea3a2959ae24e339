/*
 * Gives every item of the week strip a right offset equal to the playback_week_item_space
 * dimension, truncated to whole pixels.
 */
package ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.abang.tv.R;

/**
 * A gap on the right of each date of the week strip.
 */
public final class WeekItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = (int) view.getResources().getDimension(R.dimen.playback_week_item_space);
    }
}
