/*
 * Adds a fixed gap after each item of the kinds bar; the gap is read once from resources when the
 * decoration is built.
 */
package helper;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.abang.tv.R;

/**
 * The gap to the right of every item of the home kinds bar (home_top_rv_item_space).
 */
public final class TopRvItemDecoration extends RecyclerView.ItemDecoration {
    public int rightOffset;

    public TopRvItemDecoration(Context context) {
        // getDimension returns pixels as a float, and the cast truncates, e.g. 12.6 px becomes 12.
        rightOffset = (int) context.getResources().getDimension(R.dimen.home_top_rv_item_space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The base method sets the rect to zero, so adding here leaves only the right gap, and it
        // is the same for every item, including the last.
        outRect.right += rightOffset;
    }
}
