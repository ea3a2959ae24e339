/*
 * Feeds RowAdapter the year filter row, showing each string of years at its position unchanged.
 */
package adapter;

import androidx.leanback.widget.HorizontalGridView;

import java.util.List;

public class YearAdapter extends RowAdapter {
    public List<String> years;

    public YearAdapter(HorizontalGridView listView) {
        super(listView);
    }

    @Override
    public String getText(int position) {
        return years.get(position);
    }
}
