package widget;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.home.VodMainFragment;

import com.android.abang.tv.R;
import com.models.vod.datas.Area_all;
import com.models.vod.datas.Class_all;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter panel at the bottom of the VOD screen: a row each for kind, area and year, with
 * the current choices (firstFilter, secondFilter, thirdFilter) marked. A pick sets the VOD
 * screen's choice, closes the panel and reloads the grid.
 */
public class FilterPopup {
    public final VodMainFragment owner;
    public final Handler handler;
    public final PopupWindow popupWindow;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;
    public final LinearLayout thirdRow;
    public List<Class_all> kinds;
    public List<Area_all> areas;
    public String firstFilter;
    public String secondFilter;
    public String thirdFilter;

    public FilterPopup(VodMainFragment owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
        View root = LayoutInflater.from(owner.getContext()).inflate(R.layout.filter_popup, null);
        firstRow = root.findViewById(R.id.filter_first);
        secondRow = root.findViewById(R.id.filter_second);
        thirdRow = root.findViewById(R.id.filter_third);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Shows the rows; null lists keep the kinds and areas of the VOD screen, null choices its
     * current ones.
     */
    public void updateFilters(List<Class_all> kindList, List<Area_all> areaList, String first, String second, String third) {
        kinds = kindList != null ? kindList : owner.kindAdapter.kinds;
        areas = areaList != null ? areaList : owner.areaAdapter.areas;
        firstFilter = first != null ? first : owner.selectedKindName;
        secondFilter = second != null ? second : owner.selectedFilters[0];
        thirdFilter = third != null ? third : owner.selectedFilters[1];
        List<String> kindNames = new ArrayList<>();
        for (Class_all kind : kinds) {
            kindNames.add(kind.getZh());
        }
        List<String> areaNames = new ArrayList<>();
        for (Area_all area : areas) {
            areaNames.add(area.getZh());
        }
        fill(firstRow, kindNames, firstFilter, 0);
        fill(secondRow, areaNames, secondFilter, 1);
        fill(thirdRow, owner.yearAdapter.years, thirdFilter, 2);
    }

    public void fill(LinearLayout row, List<String> names, String chosen, int filter) {
        row.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            TextView item = (TextView) LayoutInflater.from(row.getContext()).inflate(R.layout.vod_row_item, row, false);
            item.setText(names.get(i));
            item.setActivated(names.get(i).equals(chosen));
            final int position = i;
            item.setOnClickListener(v -> pick(filter, position, names.get(position)));
            row.addView(item);
            if (item.isActivated()) {
                item.post(item::requestFocus);
            }
        }
    }

    public void pick(int filter, int position, String name) {
        if (filter == 0) {
            firstFilter = owner.selectedKindName = name;
            owner.kindAdapter.selectedPosition = position;
            owner.kindAdapter.notifyDataSetChanged();
        } else if (filter == 1) {
            secondFilter = owner.selectedFilters[0] = name;
            owner.areaAdapter.selectedPosition = position;
            owner.areaAdapter.notifyDataSetChanged();
        } else {
            thirdFilter = owner.selectedFilters[1] = name;
            owner.yearAdapter.selectedPosition = position;
            owner.yearAdapter.notifyDataSetChanged();
        }
        popupWindow.dismiss();
        VodMainFragment.reloadList(owner);
    }
}
