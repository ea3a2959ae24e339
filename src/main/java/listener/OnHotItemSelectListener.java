/*
 * Callbacks through which a VOD row or grid reports selection, clicks, clearing and key presses by
 * item position.
 */
package listener;

import android.view.View;

/**
 * Item events of the VOD rows and grids.
 */
public interface OnHotItemSelectListener {
    void onItemSelected(int position);

    void onItemClick(View v, int position);

    void onItemCleared();

    void onKeyEvent(int position, int keyCode);
}
