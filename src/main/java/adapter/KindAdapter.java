/*
 * Feeds RowAdapter the kind filter row, labelling each item with getZh() of the Class_all at its
 * position; the owner must set kinds and itemCount.
 */
package adapter;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.HorizontalGridView;

import com.models.vod.datas.Class_all;

import java.util.List;

public class KindAdapter extends RowAdapter {
    public List<Class_all> kinds;

    public KindAdapter(HorizontalGridView listView, FragmentActivity activity) {
        super(listView);
    }

    @Override
    public String getText(int position) {
        return kinds.get(position).getZh();
    }
}
