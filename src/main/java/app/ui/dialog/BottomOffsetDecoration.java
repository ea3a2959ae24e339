/*
 * A RecyclerView decoration that adds a fixed gap below each item. The gap is read once from
 * language_item_bottom_offset and truncated to an int.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.abang.tv.R;

public final class BottomOffsetDecoration extends RecyclerView.ItemDecoration {
    public int bottomOffset;
    public BottomOffsetDecoration(Context context) {
        bottomOffset = (int) context.getResources()
            .getDimension(R.dimen.language_item_bottom_offset);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Adds to the bottom offset left by the default implementation rather than replacing it.
        outRect.bottom += bottomOffset;
    }
}
