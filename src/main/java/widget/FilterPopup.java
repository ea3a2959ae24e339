/*
 * A full-width, focusable popup with three rows of items for kind, area and year. updateFilters
 * resolves the lists and current choices, falling back to the VOD screen's adapters and
 * selections, and fill rebuilds each row and focuses the chosen item. A tap calls pick, which
 * writes the choice and its position into the VOD screen and its adapter, closes the popup and
 * reloads the list. fill passes 0, 1 or 2 to pick to say which row was tapped.
 */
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
 * the current choices (kindFilter, areaFilter, yearFilter) marked. A pick sets the VOD
 * screen's choice, closes the panel and reloads the grid.
 */
public class FilterPopup {
    public final VodMainFragment owner;
    public final Handler handler;
    public final PopupWindow popupWindow;
    public final LinearLayout kindRow;
    public final LinearLayout areaRow;
    public final LinearLayout yearRow;
    public List<Class_all> kinds;
    public List<Area_all> areas;
    public String kindFilter;
    public String areaFilter;
    public String yearFilter;

    public FilterPopup(VodMainFragment owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
        View root = LayoutInflater.from(owner.getContext()).inflate(R.layout.filter_popup, null);
        kindRow = root.findViewById(R.id.filter_first);
        areaRow = root.findViewById(R.id.filter_second);
        yearRow = root.findViewById(R.id.filter_third);
        // The last argument makes the popup focusable, so remote keys reach its rows.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Shows the rows; null lists keep the kinds and areas of the VOD screen, null choices its
     * current ones.
     */
    public void updateFilters(List<Class_all> kindList, List<Area_all> areaList, String kindChoice, String areaChoice, String yearChoice) {
        // Null arguments fall back to the VOD screen's own state. Passing all nulls mirrors its
        // current lists and choices.
        kinds = kindList != null ? kindList : owner.kindAdapter.kinds;
        areas = areaList != null ? areaList : owner.areaAdapter.areas;
        kindFilter = kindChoice != null ? kindChoice : owner.selectedKindName;
        areaFilter = areaChoice != null ? areaChoice : owner.selectedFilters[0];
        yearFilter = yearChoice != null ? yearChoice : owner.selectedFilters[1];
        List<String> kindNames = new ArrayList<>();
        for (Class_all kind : kinds) {
            // Rows show the zh names, and a choice is matched against these same names.
            kindNames.add(kind.getZh());
        }
        List<String> areaNames = new ArrayList<>();
        for (Area_all area : areas) {
            areaNames.add(area.getZh());
        }
        fill(kindRow, kindNames, kindFilter, 0);
        fill(areaRow, areaNames, areaFilter, 1);
        // Years always come from the VOD screen's year adapter. No year list is taken as an
        // argument.
        fill(yearRow, owner.yearAdapter.years, yearFilter, 2);
    }

    public void fill(LinearLayout row, List<String> names, String chosen, int filter) {
        // The row is rebuilt from scratch each time, so old items and their click handlers are
        // dropped.
        row.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            TextView item = (TextView) LayoutInflater.from(row.getContext()).inflate(R.layout.vod_row_item, row, false);
            item.setText(names.get(i));
            // An item is marked only when its name equals the choice exactly. A null choice marks
            // nothing.
            item.setActivated(names.get(i).equals(chosen));
            final int position = i;
            // Each item's listener captures its own index and name, which pick then stores as the
            // adapter position and the choice.
            item.setOnClickListener(v -> pick(filter, position, names.get(position)));
            row.addView(item);
            // Focus is posted so the request happens after the item is attached to the row.
            if (item.isActivated()) {
                item.post(item::requestFocus);
            }
        }
    }

    public void pick(int filter, int position, String name) {
        // Row 0 is kind, row 1 is area, and anything else is year. For example, a tap on the third
        // area item sets selectedFilters[0] to its name and areaAdapter.selectedPosition to 2.
        if (filter == 0) {
            kindFilter = owner.selectedKindName = name;
            owner.kindAdapter.selectedPosition = position;
            owner.kindAdapter.notifyDataSetChanged();
        } else if (filter == 1) {
            areaFilter = owner.selectedFilters[0] = name;
            owner.areaAdapter.selectedPosition = position;
            owner.areaAdapter.notifyDataSetChanged();
        } else {
            yearFilter = owner.selectedFilters[1] = name;
            owner.yearAdapter.selectedPosition = position;
            owner.yearAdapter.notifyDataSetChanged();
        }
        popupWindow.dismiss();
        // The reload runs after the choice is stored, so the list uses the new kind, area or year.
        VodMainFragment.reloadList(owner);
    }
}
