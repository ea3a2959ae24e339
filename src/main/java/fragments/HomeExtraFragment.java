/*
 * Stores two short movie lists, favourites and watch history, as JSON under separate keys of one
 * SharedPreferences store, and shows one of them in a six-column grid. The static getRecords and
 * setRecord methods read and rewrite the whole list on every call, so other screens can change it
 * without an instance. The fragment reloads the list in onResume, so changes made while the
 * details screen was open appear on return. It also tracks the focused item so focus comes back to
 * it.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HotItemAdapter;

import app.home.MovieDetailFragment;
import app.json.JsonUtil;
import app.json.TypeReference;

import base.BaseFragment;

import com.android.abang.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.models.vod.datas.Movie_list;
import com.renbevia.BaseActivity;

import java.util.ArrayList;

import listener.OnHotItemSelectListener;

/**
 * The favourite (fav true) or recently watched movies; a click opens the movie's details.
 */
public class HomeExtraFragment extends BaseFragment {
    /**
     * Cap on each list; when setRecord adds a 61st movie, the oldest one, at the end, is dropped.
     */
    public static final int MAX_RECORDS = 60;
    // Read from the arguments when the view is made, so a restored fragment keeps it.
    public boolean fav;
    public HotItemAdapter adapter;

    // For the framework, which makes the fragment again, with its arguments, when it restores the
    // activity.
    public HomeExtraFragment() {
    }

    public HomeExtraFragment(boolean fav) {
        Bundle args = new Bundle();
        args.putBoolean("fav", fav);
        setArguments(args);
    }

    /**
     * The recorded movies, newest first.
     */
    public static ArrayList<Movie_list> getRecords(boolean fav) {
        // An absent key yields "[]" and so an empty list; a null parse result is replaced below,
        // so callers always get a list they can change.
        ArrayList<Movie_list> list = JsonUtil.parseObject(SPUtils.getInstance("VOD_RECORDS").getString(fav ? "fav" : "history", "[]"),
                new TypeReference<ArrayList<Movie_list>>() {
                });
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Puts the movie first in the records (add), or takes it out.
     */
    public static void setRecord(boolean fav, Movie_list movie, boolean add) {
        ArrayList<Movie_list> list = getRecords(fav);
        // Matching on id drops any earlier copy, so a movie appears at most once and re-adding it
        // moves it to the front.
        list.removeIf(m -> m.id == movie.id);
        if (add) {
            list.add(0, movie);
        }
        // This only trims after an add, because removing never makes the list longer.
        while (list.size() > MAX_RECORDS) {
            list.remove(list.size() - 1);
        }
        SPUtils.getInstance("VOD_RECORDS").put(fav ? "fav" : "history", JsonUtil.GSON.toJson(list));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_extra_fragment, container, false);
        // requireArguments throws if the fragment has no arguments, so the no-argument constructor
        // is only usable when the framework supplies the saved ones.
        fav = requireArguments().getBoolean("fav");
        ((TextView) root.findViewById(R.id.home_extra_title)).setText(fav ? R.string.vod_favourites : R.string.vod_history);
        RecyclerView list = root.findViewById(R.id.home_extra_list);
        list.setLayoutManager(new GridLayoutManager(getContext(), 6));
        adapter = new HotItemAdapter(list);
        adapter.setFocusable(true);
        list.setAdapter(adapter);
        adapter.addRvItemListener(new OnHotItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // The focused index is remembered so that onResume can put focus back on the same
                // tile.
                adapter.selectedPosition = position;
            }

            @Override
            public void onItemClick(View v, int position) {
                ((BaseActivity) requireActivity()).changeFragment(
                        MovieDetailFragment.newInstance(getContext(), (Movie_list) adapter.movies.get(position)));
            }

            @Override
            public void onItemCleared() {
            }

            @Override
            public void onKeyEvent(int position, int keyCode) {
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records are read again on every resume instead of once, because setRecord may have
        // changed them on another screen.
        adapter.movies = getRecords(fav);
        adapter.itemCount = adapter.movies.size();
        adapter.notifyDataSetChanged();
        // The selection is posted so it runs after the new data is laid out; it is clamped to the
        // last item, e.g. a remembered index 7 with 5 records selects 4, and an empty list passes
        // -1.
        adapter.recyclerView.post(() -> adapter.setSelection(Math.min(adapter.selectedPosition, adapter.itemCount - 1)));
    }
}
