/*
 * Feeds RowAdapter the area filter row: each item's text is getZh() of the Area_all at that
 * position in areas.
 */
package adapter;

import androidx.leanback.widget.HorizontalGridView;

import com.models.vod.datas.Area_all;

import java.util.List;

public class AreaAdapter extends RowAdapter {
    public List<Area_all> areas;

    public AreaAdapter(HorizontalGridView listView) {
        super(listView);
    }

    @Override
    public String getText(int position) {
        return areas.get(position).getZh();
    }
}
