/*
 * Shows a D-pad browse screen for one category label: three filter rows (kind, area, year), a
 * six-column grid of movies, a clock and four side buttons. Focus moves between these areas by
 * switching each area root's descendant focusability between blocked and after-descendants.
 * onCreateView fills the rows from the label in the arguments and sends LOAD_DATA to MainHandler.
 * MainHandler asks VodDataManager for a page, and on LOAD_DATA_OK it puts the returned list into
 * the grid adapter. The nested listener classes reach the fragment through a public owner field
 * and share its currentPage, selectedKindName and selectedFilters. onDestroyView nulls most of
 * those owners so late callbacks return early.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.AreaAdapter;
import adapter.HotItemAdapter;
import adapter.KindAdapter;
import adapter.YearAdapter;

import app.common.LocaleUtils;

import base.BaseFragment;

import cache.PageCache;

import com.android.abang.tv.R;
import com.blankj.utilcode.util.SPUtils;
import com.linklib.utils.MLog;
import com.linklib.utils.Utils;
import com.models.vod.datas.Area_all;
import com.models.vod.datas.Class_all;
import com.models.vod.datas.Movie_list;
import com.models.vod.datas.Primary_label;
import com.models.vod.newvod.MainActivity;
import com.renbevia.BaseActivity;
import com.utils.AppMain;

import data.VodDataManager;

import listener.OnHotItemSelectListener;

import ui.EventRegistry;
import app.common.GestureRecyclerListener;
import app.ui.dialog.BottomOffsetDecoration;

import fragments.HomeExtraFragment;

import search.SearchFragment;

import widget.FilterPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Views, adapters and listeners are kept in public fields so the nested static classes, which see
 * the fragment only through their owner field, can read and change them directly.
 */
public final class VodMainFragment extends BaseFragment {
    private static final String TAG = "MainFragment";

    /**
     * Read from the arguments on every onCreateView. It supplies the type id for each page load,
     * the kind and area lists for the filter rows, and the type name shown above the grid.
     */
    public Primary_label primaryLabel;

    public View rootView;
    public FrameLayout kindRoot;
    public HorizontalGridView kindList;
    public KindAdapter kindAdapter;
    public KindItemListener kindListener;
    public FrameLayout movieRoot;
    public HorizontalGridView yearList;
    public YearAdapter yearAdapter;
    public YearItemListener yearListener;
    /**
     * Filled by updateTime from the two halves of timeFormat's output.
     */
    public TextView timeText, dateText;
    public Button favButton;
    public Button searchButton;
    public Button historyButton;

    public Button filterButton;
    /**
     * Created in onStart when missing and registered with the activity there; onDestroyView
     * unregisters it, nulls its owner and drops it.
     */
    public TimeChangeReceiver timeReceiver;
    public RelativeLayout contentRoot;
    public RecyclerView contentList;
    public HotItemAdapter movieAdapter;
    public MovieItemListener movieListener;
    public SimpleDateFormat timeFormat;
    public FrameLayout areaRoot;
    public HorizontalGridView areaList;
    public AreaAdapter areaAdapter;
    public AreaItemListener areaListener;
    /**
     * Turns swipes on the grid into page changes. It is attached in onCreateView, then detached
     * and released in onDestroyView.
     */
    public PageFlingListener pageFlingListener;

    /**
     * Receives the LOAD_DATA requests the fragment sends itself and the load results from
     * VodDataManager. onDestroyView empties its queue and nulls it.
     */
    public MainHandler handler;
    public TextView kindText;
    public TextView pageText;
    public FrameLayout yearRoot;

    public ButtonClickListener clickListener;
    /**
     * Set by ButtonClickListener before another screen opens. onResume uses it once to put focus
     * back on that button, then clears it.
     */
    public Button lastClickedButton;
    public DirectionKeyListener keyListener;

    /**
     * 1-based page of the grid. The same number goes to loadMovies and into pageText, and
     * reloadList resets it to 1.
     */
    public int currentPage = 1;
    /**
     * getZh of the chosen kind row entry. It is null until onCreateView picks entry 0, and page
     * loads from keys and swipes are skipped while it is null.
     */
    public String selectedKindName;
    /**
     * Two entries passed to every loadMovies call: index 0 is written by the area row and index 1
     * by the year row.
     */
    public String[] selectedFilters;
    public MainActivity mainActivity;
    /**
     * Built on the first filter click and reused afterwards. onCreateView drops it whenever it
     * makes a new handler, so the next popup is given the new one.
     */
    public FilterPopup filterPopup;
    public VodDataManager vodManager;

    /**
     * The label travels in the arguments under the load_datas string. onCreateView reads it back
     * with the same key.
     */
    // For the framework, which makes the fragment again, with its arguments, when it restores the
    // activity.
    public VodMainFragment() {
    }

    public VodMainFragment(Primary_label primaryLabel) {
        Bundle bundle = new Bundle();
        // AppMain.ctx() supplies the key string because the fragment is not attached to any
        // context while it is being constructed.
        bundle.putParcelable(AppMain.ctx().getString(R.string.load_datas), primaryLabel);
        this.setArguments(bundle);
    }

    // Clears the list and the cached page totals, then reloads from the first page.
    public static void reloadList(VodMainFragment fragment) {
        // The grid is emptied at once, before the new page arrives through MainHandler.
        fragment.movieAdapter.clearDatas();
        PageCache.getInstance().clear();
        // The SP_NAME preferences hold the page totals read by the last-page checks, under the
        // type id, an underscore, the kind name and _total. After this clear, those checks read
        // the default 0 until a total is stored again.
        SPUtils.getInstance(VodDataManager.SP_NAME).clear();
        fragment.currentPage = 1;
        // The load itself is started by handleMessage for LOAD_DATA, with currentPage now 1 and
        // the current kind and filters.
        Utils.sendMsg(fragment.handler, LOAD_DATA);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These objects are made once per fragment instance. onCreateView makes them again only
        // after onDestroyView has nulled the handler.
        handler = new MainHandler(this);
        kindListener = new KindItemListener(this);
        movieListener = new MovieItemListener(this);
        areaListener = new AreaItemListener(this);
        yearListener = new YearItemListener(this);
        clickListener = new ButtonClickListener(this);
        keyListener = new DirectionKeyListener(this);
        // The pattern has one space, between the time and the weekday, and a newline before the
        // date, so updateTime's split gives the time and then the weekday, a newline and
        // year-month-day. Locale.ENGLISH keeps weekday names in English whatever the device
        // language is.
        timeFormat = new SimpleDateFormat("HH:mm EEEE\nyyyy-M-d", Locale.ENGLISH);
        vodManager = VodDataManager.getInstance();
        String allString = requireContext().getString(R.string.all);
        selectedFilters = new String[2];
        // Both filters start as the all string, the same text the area and year rows put at their
        // index 0.
        Arrays.fill(selectedFilters, allString);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.d(TAG, "onCreateView");
        FragmentActivity activity = getActivity();
        if (this.mainActivity == null) {
            // The cast assumes the host is MainActivity; any other host throws ClassCastException
            // here.
            this.mainActivity = (MainActivity) getActivity();
        }
        Bundle arguments = getArguments();
        // Read again each time the view is made, so a fragment rebuilt by the framework gets its
        // label back from the saved arguments.
        this.primaryLabel = arguments.getParcelable(getActivity().getString(R.string.load_datas));
        // Views and adapters are kept in fields and rootView is reused. When the view is created
        // again, each lookup and listener setup is skipped if its field is still set.
        // onDestroyView clears the handler, the manager and the button listeners: a view created
        // again gets new ones, set on the buttons and given to a new filter popup.
        if (this.handler == null) {
            this.handler = new MainHandler(this);
            this.vodManager = VodDataManager.getInstance();
            this.clickListener = new ButtonClickListener(this);
            this.keyListener = new DirectionKeyListener(this);
            this.searchButton = this.filterButton = this.favButton = this.historyButton = null;
            this.filterPopup = null;
        }
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.vod_main_fragment, container, false);
        }
        if (this.kindRoot == null) {
            this.kindRoot =  rootView.findViewById(R.id.main_kind_l_root);
        }
        if (this.areaRoot == null) {
            this.areaRoot =  rootView.findViewById(R.id.main_kind_r_root);
        }
        if (this.yearRoot == null) {
            this.yearRoot = rootView.findViewById(R.id.main_kind_year_root);
        }
        if (this.contentRoot == null) {
            this.contentRoot = rootView.findViewById(R.id.main_content_root);
        }

        if (this.timeText == null) {
            this.timeText = rootView.findViewById(R.id.vod_time_v);
        }
        if (this.dateText == null) {
            this.dateText = rootView.findViewById(R.id.vod_date_v);
        }
        if (this.kindText == null) {
            this.kindText = rootView.findViewById(R.id.main_content_kind_v);
        }
        if (this.pageText == null) {
            this.pageText = rootView.findViewById(R.id.main_content_page_v);
        }
        if (this.searchButton == null) {
            this.searchButton = rootView.findViewById(R.id.search_btn_v);
            this.searchButton.setOnClickListener(this.clickListener);
            this.searchButton.setOnKeyListener(this.keyListener);
        }
        if (this.filterButton == null) {
            this.filterButton = rootView.findViewById(R.id.filter_btn_v);
            this.filterButton.setOnClickListener(this.clickListener);
            this.filterButton.setOnKeyListener(this.keyListener);
        }
        if (this.favButton == null) {
            this.favButton = rootView.findViewById(R.id.fav_history_btn_v);
            this.favButton.setOnClickListener(this.clickListener);
            this.favButton.setOnKeyListener(this.keyListener);
        }
        if (this.historyButton == null) {
            this.historyButton = rootView.findViewById(R.id.fav_history_btn_v1);
            this.historyButton.setOnClickListener(this.clickListener);
            this.historyButton.setOnKeyListener(this.keyListener);
        }
        // One dimension gives the item gap for all three filter rows.
        final int spacing = (int) this.requireActivity().getResources().getDimension(R.dimen.week_decoration_r_offset);
        if (this.kindList == null) {
            this.kindList = rootView.findViewById(R.id.main_kind_l_list);
            this.kindList.setHorizontalSpacing(spacing);
        }
        if (this.areaList == null) {
            this.areaList = rootView.findViewById(R.id.main_kind_r_list);
            this.areaList.setHorizontalSpacing(spacing);
        }
        if (this.yearList == null) {
            this.yearList = rootView.findViewById(R.id.main_year_list);
            this.yearList.setHorizontalSpacing(spacing);
        }
        if (this.contentList == null) {
            this.contentList = rootView.findViewById(R.id.main_content_list);
            // Six spans per row; MovieItemListener relies on this when it treats position % 6 == 0
            // as the left edge of the grid.
            this.contentList.setLayoutManager(new GridLayoutManager(activity, 6));
            this.contentList.addItemDecoration(new BottomOffsetDecoration(this.getContext()));
        }

        if (this.movieRoot == null) {
            this.movieRoot = rootView.findViewById(R.id.movie_root_v);
        }
        // onDestroyView nulls the kind and area adapters, so these two are built again here
        // against the current list views. The year and grid adapters are kept across view
        // rebuilds.
        if (this.kindAdapter == null) {
            this.kindAdapter = new KindAdapter(this.kindList, this.requireActivity());
            this.kindList.setAdapter(this.kindAdapter);
            this.kindAdapter.addRvItemListener(this.kindListener);
        }
        if (this.areaAdapter == null) {
            this.areaAdapter = new AreaAdapter(this.areaList);
            this.areaList.setAdapter(this.areaAdapter);
            this.areaAdapter.addRvItemListener(this.areaListener);
        }
        if (this.yearAdapter == null) {
            this.yearAdapter = new YearAdapter(this.yearList);
            this.yearList.setAdapter(this.yearAdapter);
            this.yearAdapter.addRvItemListener(this.yearListener);
        }
        if (this.movieAdapter == null) {
            this.movieAdapter = new HotItemAdapter(this.contentList);
            this.contentList.setAdapter(this.movieAdapter);
            this.movieAdapter.addRvItemListener(this.movieListener);
            this.movieAdapter.setFocusable(true);
        }
        // Also nulled by onDestroyView, so a new one is made on each view rebuild.
        if (this.pageFlingListener == null) {
            this.pageFlingListener = new PageFlingListener(this, this.contentList);
        }
        // Once the grid settles after a scroll, the holder of the focused child is asked to
        // updateFocus against the adapter.
        this.contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View v = contentList.getFocusedChild();
                    if (v != null) {
                        // The cast holds as long as movieAdapter, a HotItemAdapter, is the grid's
                        // adapter.
                        HotItemAdapter.HotItemHolder holder = (HotItemAdapter.HotItemHolder) contentList.getChildViewHolder(v);
                        if (holder != null) {
                            holder.updateFocus(movieAdapter);
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        // Without a label, no row is filled, nothing is loaded and the grid stays empty.
        if (this.primaryLabel != null) {
            this.primaryLabel.getType_extend().toString();
            // Rows are built only while the kind adapter reports no items, so an adapter that
            // still holds items keeps its lists.
            if (this.kindAdapter.itemCount <= 0) {
                List<Class_all> classAlls = new ArrayList<>();
                // Strings from key_spec_kind_arr come first, each used for all three Class_all
                // fields, then the label's own kinds. Entry 0 is therefore the first array string
                // whenever the array has any.
                String[] singleKinds = this.getContext().getResources().getStringArray(R.array.key_spec_kind_arr);
                for (String singleKind : singleKinds) {
                    classAlls.add(new Class_all(singleKind, singleKind, singleKind));
                }
                classAlls.addAll(this.primaryLabel.getType_extend().getClass_all());
                if (this.kindAdapter.kinds != null) {
                    this.kindAdapter.kinds.clear();
                    this.kindAdapter.kinds = null;
                }
                this.kindAdapter.kinds = classAlls;
                this.kindAdapter.itemCount = classAlls.size();
                this.kindAdapter.notifyDataSetChanged();
                // Posting delays the item-0 refresh until the list view has had its turn to handle
                // the full data change.
                this.kindAdapter.listView.post(() -> this.kindAdapter.notifyItemChanged(0));
                List<Area_all> areas = new ArrayList<>();
                areas.addAll(this.primaryLabel.getType_extend().getArea_all());
                // An all entry goes in at index 0, matching the all string that selectedFilters[0]
                // starts with.
                areas.add(0, new Area_all(this.getContext().getString(R.string.all), this.getContext().getString(R.string.all),
                        this.getContext().getString(R.string.all)));
                if (this.areaAdapter.areas != null) {
                    this.areaAdapter.areas.clear();
                    this.areaAdapter.areas = null;
                }
                this.areaAdapter.areas = areas;
                this.areaAdapter.itemCount = areas.size();
                this.areaAdapter.notifyDataSetChanged();
                this.areaAdapter.listView.post(() -> this.areaAdapter.notifyItemChanged(0));
                // Twelve entries in total: all, the current year and the nine before it, then
                // earlier. For a current year Y the list reads all, Y, Y-1, and so on down to Y-9,
                // then earlier.
                ArrayList<String> years = new ArrayList<>(12);
                years.add(this.requireContext().getString(R.string.all));
                int year = Calendar.getInstance().get(Calendar.YEAR);
                for (int i = 0; i < 10; ++i) {
                    years.add(String.valueOf(year - i));
                }
                years.add(this.requireContext().getString(R.string.earlier));
                if (this.yearAdapter.years != null) {
                    this.yearAdapter.years.clear();
                    this.yearAdapter.years = null;
                }
                this.yearAdapter.years = years;
                this.yearAdapter.itemCount = years.size();
                this.yearAdapter.notifyDataSetChanged();
                this.yearAdapter.listView.post(() -> this.yearAdapter.notifyItemChanged(0));
            }
            // Whenever kinds exist, selectedKindName is set to entry 0 and LOAD_DATA is sent with
            // the current currentPage.
            if (this.kindAdapter.itemCount > 0) {
                Class_all class_all = null;
                try {
                    class_all = this.kindAdapter.kinds.get(0);
                } catch (Exception e) {
                }
                this.selectedKindName = class_all.getZh();
                Utils.sendMsg(this.handler, LOAD_DATA);
            }
        }
        this.contentList.addOnItemTouchListener(this.pageFlingListener);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus returns to the area that was open when the fragment was left, found by which root
        // still allows descendant focus. contentRoot is tested first, then areaRoot, then
        // kindRoot.
        if (this.contentRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            // A button that was clicked to leave takes priority over the grid selection.
            if (this.lastClickedButton != null) {
                LocaleUtils.setViewFocus(this.lastClickedButton, true, true);
            } else if (this.movieAdapter != null && this.movieAdapter.itemCount > 0) {
                // Posted so the selection runs after the grid has laid out its items.
                this.contentList.post(() -> movieAdapter.setSelection(movieAdapter.selectedPosition));
            }
        } else if (this.areaRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            if (this.areaAdapter != null && this.areaAdapter.itemCount > 0) {
                areaList.post(() -> this.areaAdapter.resumeFocusV());
            }
        } else if (this.kindRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
            if (this.kindAdapter != null && this.kindAdapter.itemCount > 0) {
                areaList.post(() -> this.kindAdapter.resumeFocusV());
            }
        }
        // Cleared so a later resume without a button click falls back to the grid or the rows.
        this.lastClickedButton = null;

    }

    @Override
    public void onStart() {
        super.onStart();
        // The clock is filled at once, because TIME_TICK only arrives at the next minute boundary.
        this.updateTime();
        if (this.timeReceiver == null) {
            this.timeReceiver = new TimeChangeReceiver(this);
        }
        // TIME_TICK is delivered only to receivers registered at run time, as this one is.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIME_SET");
        filter.addAction("android.intent.action.TIME_TICK");
        filter.addAction("android.intent.action.TIMEZONE_CHANGED");
        // Registered on the activity, so the matching unregister in onDestroyView also goes
        // through the activity.
        this.getActivity().registerReceiver(timeReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager's list is cleared and its load cancelled before the handler's queue is
        // emptied below; a result already queued is dropped, and a message handled afterwards
        // finds a null owner and returns.
        EventRegistry.getInstance().unregister(this);
        vodManager.clearMovies();
        vodManager.cancelLoad();
        vodManager = null;

        // Detached from the grid first, then released, which also nulls its owner.
        if (this.pageFlingListener != null) {
            this.contentList.removeOnItemTouchListener(this.pageFlingListener);
            this.pageFlingListener.release();
            this.pageFlingListener = null;
        }
        // These listeners stay attached to the kept button views. With owner null, clicks return
        // at once and key events are consumed until onCreateView attaches new listeners.
        if (this.clickListener != null) {
            this.clickListener.owner = null;
            this.clickListener = null;
        }
        if (this.keyListener != null) {
            this.keyListener.owner = null;
            this.keyListener = null;
        }
        // The kind and area adapters lose their list view and item listener and are rebuilt in the
        // next onCreateView. The year and grid adapters, with their listeners, stay as they are.
        if (this.kindAdapter != null) {
            this.kindAdapter.listView = null;
            this.kindAdapter.itemListener = null;
            this.kindAdapter.clearFocus();
            this.kindAdapter = null;
        }
        if (this.areaAdapter != null) {
            this.areaAdapter.listView = null;
            this.areaAdapter.itemListener = null;
            this.areaAdapter.clearFocus();
            this.areaAdapter = null;
        }
        if (this.handler != null) {
            // Passing null removes every pending message and runnable, including a queued
            // LOAD_DATA.
            this.handler.removeCallbacksAndMessages(null);
            this.handler.owner = null;
            this.handler = null;
        }
        if (this.timeReceiver != null) {
            this.getActivity().unregisterReceiver(this.timeReceiver);
            this.timeReceiver.owner = null;
            this.timeReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If onDestroyView already unregistered and nulled the receiver, this call throws, and
            // the catch only prints the stack trace.
            this.getActivity().unregisterReceiver(this.timeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateTime() {
        // Returns without change until onCreate has made the format and onCreateView has found
        // both text views.
        if (this.timeFormat == null || this.timeText == null || this.dateText == null) {
            return;
        }
        // Split on the single space of the pattern: index 0 is HH:mm, and index 1 is the weekday,
        // a newline and the date. English weekday names contain no space, so there are exactly two
        // parts.
        String[] timeDate = timeFormat.format(new Date()).split(" ");
        this.timeText.setText(timeDate[0]);
        this.dateText.setText(timeDate[1]);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Values handleMessage switches on. LOAD_DATA is sent by the fragment itself, and a
     * LOAD_DATA_OK message carries a page list and its total page count in its data.
     */
    static final int LOAD_DATA = 0x20;
    private static final int LOAD_DATA_OK = 0x1e;
    static final int LOAD_DATA_CATEGORY = 0x2e;
    static final int TOAST_TIPS = 0x21;


    /**
     * Keys on the four side buttons. Right opens the grid at item 0, and up and down step through
     * search, filter, fav and history, with up from search leading to the year row. Center or
     * enter acts as a click.
     */
    public static final class DirectionKeyListener implements android.view.View.OnKeyListener {
        public VodMainFragment owner;

        public DirectionKeyListener(VodMainFragment owner) {
            this.owner = owner;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (this.owner == null) {
                // Returning true here swallows every key on the buttons after onDestroyView, until
                // new listeners are attached.
                return true;
            }
            // Key-ups are consumed, so each action fires once, on key-down. BACK's goes on to the
            // activity, which acts on it.
            if (KeyEvent.ACTION_UP == event.getAction() && keyCode != KeyEvent.KEYCODE_BACK) {
                return true;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    LocaleUtils.setViewFocus(v, false, false);
                    // Right leaves the buttons: the movie area is opened and item 0 is selected
                    // once the grid has laid out.
                    LocaleUtils.setViewFocus(this.owner.movieRoot, true, true);
                    this.owner.movieRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    this.owner.contentList.post(new Runnable() {
                        @Override
                        public void run() {
                            DirectionKeyListener.this.owner.movieAdapter.setSelection(0);

                        }
                    });
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Before any move between buttons, the grid items are made unfocusable and
                    // lose their focus.
                    this.owner.movieAdapter.setFocusable(false);
                    this.owner.movieAdapter.clearFocus();
                    if (v.getId() == R.id.search_btn_v) {
                        LocaleUtils.setViewFocus(this.owner.searchButton, false, false);
                        LocaleUtils.setViewFocus(this.owner.filterButton, true, true);
                        return true;
                    } else if (v.getId() == R.id.filter_btn_v) {
                        LocaleUtils.setViewFocus(this.owner.filterButton, false, false);
                        LocaleUtils.setViewFocus(this.owner.favButton, true, true);
                        return true;
                    } else if (v.getId() == R.id.fav_history_btn_v) {
                        LocaleUtils.setViewFocus(this.owner.favButton, false, false);
                        LocaleUtils.setViewFocus(this.owner.historyButton, true, true);
                        return true;
                    } else if (v.getId() == R.id.fav_history_btn_v1) {
                        // History is the last button, so down is consumed and focus stays where it
                        // is.
                        return true;
                    }
                    // Any other view falls back to the default handling.
                    return false;


                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Acts like a click; the key is not consumed, because the break leads to the
                    // final return false.
                    v.performClick();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    this.owner.movieAdapter.setFocusable(false);
                    this.owner.movieAdapter.clearFocus();
                    // Up from search leaves the buttons: the grid area is blocked, movieRoot and
                    // yearRoot are opened, and the year row gets its focus back through
                    // resumeFocusV after layout.
                    if (v.getId() == R.id.search_btn_v) {
                        LocaleUtils.setViewFocus(this.owner.searchButton, false, false);
                        LocaleUtils.setViewFocus(this.owner.contentRoot, false, false);
                        this.owner.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        LocaleUtils.setViewFocus(this.owner.yearRoot, true, false);
                        LocaleUtils.setViewFocus(this.owner.movieRoot, true, true);
                        this.owner.movieRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        this.owner.yearRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        this.owner.yearList.post(new Runnable() {
                            @Override
                            public void run() {
                                DirectionKeyListener.this.owner.yearAdapter.resumeFocusV();
                            }
                        });
                        return true;
                    }
                    if (v.getId() == R.id.filter_btn_v) {
                        LocaleUtils.setViewFocus(this.owner.filterButton, false, false);
                        LocaleUtils.setViewFocus(this.owner.searchButton, true, true);
                        return true;
                    }
                    if (v.getId() == R.id.fav_history_btn_v) {
                        LocaleUtils.setViewFocus(this.owner.favButton, false, false);
                        LocaleUtils.setViewFocus(this.owner.filterButton, true, true);
                        return true;
                    }
                    if (v.getId() == R.id.fav_history_btn_v1) {
                        LocaleUtils.setViewFocus(this.owner.historyButton, false, false);
                        LocaleUtils.setViewFocus(this.owner.favButton, true, true);
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left is not handled here, so the default focus search runs.
                    break;
            }
            return false;
        }
    }

    /**
     * Each click stores the button in lastClickedButton so onResume can focus it again. Search,
     * fav and history open a new fragment through the activity, and filter shows the shared popup.
     */
    public static final class ButtonClickListener implements android.view.View.OnClickListener {
        public VodMainFragment owner;

        public ButtonClickListener(VodMainFragment owner) {
            this.owner = owner;
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {
            if (this.owner == null) {
                return;
            }
            BaseActivity baseActivity;
            switch (v.getId()) {
                case R.id.search_btn_v:
                    this.owner.lastClickedButton = (Button) v;
                    // The cast throws if the host is not a MainActivity; the null check only
                    // covers a detached fragment.
                    baseActivity = (MainActivity) this.owner.getActivity();
                    if (baseActivity != null) {
                        baseActivity.changeFragment(new SearchFragment(null, null));
                    }
                    break;
                case R.id.filter_btn_v:
                    this.owner.lastClickedButton = (Button) v;
                    if (this.owner.filterPopup == null) {
                        // The popup is built with the fragment and its handler.
                        this.owner.filterPopup = new FilterPopup(this.owner, this.owner.handler);
                    }
                    FilterPopup popup = this.owner.filterPopup;
                    // Shown at the bottom of the root view, then handed its own current kind, area
                    // and year filters.
                    popup.popupWindow.showAtLocation(this.owner.rootView, Gravity.BOTTOM, 0, 0);
                    popup.updateFilters(null, null, popup.kindFilter, popup.areaFilter, popup.yearFilter);
                    break;
                case R.id.fav_history_btn_v:
                    this.owner.lastClickedButton = (Button) v;
                    baseActivity = (MainActivity) this.owner.getActivity();
                    if (baseActivity != null) {
                        // The same fragment type serves both buttons: true for the fav button,
                        // false for the history button.
                        baseActivity.changeFragment(new HomeExtraFragment(true));
                    }
                    break;
                case R.id.fav_history_btn_v1:
                    this.owner.lastClickedButton = (Button) v;
                    baseActivity = (MainActivity) this.owner.getActivity();
                    if (baseActivity != null) {
                        baseActivity.changeFragment(new HomeExtraFragment(false));
                    }
                    break;
            }
        }
    }

    /**
     * Top filter row. Moving onto or clicking another kind cancels the running load and clears the
     * manager's list; a click also stores the kind and reloads from page 1. Down moves on to the
     * area row.
     */
    public static final class KindItemListener implements OnHotItemSelectListener {
        public VodMainFragment owner;

        public KindItemListener(VodMainFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onItemSelected(int position) {
            MLog.d(TAG, String.format("PKind onItemSelected %d", position));
            if (this.owner == null) {
                return;
            }
            // Only moves onto an entry other than the selected one stop the load; selectedPosition
            // itself changes only on a click.
            if (position != this.owner.kindAdapter.selectedPosition) {
                VodDataManager vodDataManager = VodDataManager.getInstance();
                vodDataManager.cancelLoad();
                vodDataManager.clearMovies();
            }
        }

        @Override
        public void onItemClick(View v, int position) {
            if (this.owner == null) {
                return;
            }
            // rowBlocked is true when the kind row is blocked, that is, the click came while the row
            // was closed. In that case resumeFocusV runs before the change and markFocusV after
            // it.
            boolean rowBlocked = this.owner.kindRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS;
            if (rowBlocked) {
                this.owner.kindAdapter.resumeFocusV();
            }
            // Clicking the selected kind again reloads nothing.
            if (position != this.owner.kindAdapter.selectedPosition) {
                VodDataManager vodDataManager = VodDataManager.getInstance();
                vodDataManager.cancelLoad();
                vodDataManager.clearMovies();
                this.owner.kindAdapter.selectedPosition = position;
                Class_all class_all = null;
                try {
                    class_all = this.owner.kindAdapter.kinds.get(position);
                } catch (Exception e) {
                }
                this.owner.selectedKindName = class_all.getZh();
                reloadList(this.owner);
            }
            if (rowBlocked) {
                this.owner.kindAdapter.markFocusV();
            }

        }

        @Override
        public void onItemCleared() {
        }

        @Override
        public void onKeyEvent(int position, int keyCode) {
            if (this.owner == null) {
                return;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down records the row's focus with markFocusV, blocks the kind row, opens the
                    // area row and, after layout, calls the area adapter's resumeFocusV.
                    // AreaItemListener's up key reverses this path.
                    this.owner.kindAdapter.markFocusV();
                    LocaleUtils.setViewFocus(this.owner.kindRoot, false, false);
                    LocaleUtils.setViewFocus(this.owner.kindList, false, false);
                    this.owner.kindRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    LocaleUtils.setViewFocus(this.owner.areaRoot, true, false);
                    this.owner.areaList.post(new Runnable() {
                        @Override
                        public void run() {
                            KindItemListener.this.owner.areaAdapter.resumeFocusV();
                        }
                    });
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Middle filter row. Clicking a new area writes its getZh into selectedFilters[0] and reloads
     * page 1; up goes to the kind row and down to the year row.
     */
    public static final class AreaItemListener implements OnHotItemSelectListener {

        public VodMainFragment owner;

        public AreaItemListener(VodMainFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onItemSelected(int position) {
            MLog.d(TAG, "CKind onItemSelected " + position);
        }

        @Override
        public void onItemClick(View v, int position) {
            if (this.owner == null) {
                return;
            }
            // Same bracketing as the kind row: when the row is blocked, resumeFocusV runs before
            // the change and markFocusV after it.
            boolean rowBlocked = this.owner.areaRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS;
            if (rowBlocked) {
                this.owner.areaAdapter.resumeFocusV();
            }
            if (position != this.owner.areaAdapter.selectedPosition) {
                VodDataManager vodDataManager = VodDataManager.getInstance();
                vodDataManager.cancelLoad();
                vodDataManager.clearMovies();
                this.owner.areaAdapter.selectedPosition = position;
                Area_all area_all = null;
                try {
                    area_all = this.owner.areaAdapter.areas.get(position);
                } catch (Exception e) {
                }
                this.owner.selectedFilters[0] = area_all.getZh();
                reloadList(this.owner);
            }
            if (rowBlocked) {
                this.owner.areaAdapter.markFocusV();
            }
        }

        @Override
        public void onItemCleared() {
        }

        @Override
        public void onKeyEvent(int position, int keyCode) {
            if (this.owner == null) {
                return;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Unlike down, up does not call markFocusV on this row before blocking it.
                    LocaleUtils.setViewFocus(this.owner.areaRoot, false, false);
                    LocaleUtils.setViewFocus(this.owner.areaList, false, false);
                    this.owner.areaRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    LocaleUtils.setViewFocus(this.owner.kindRoot, true, false);
                    this.owner.kindList.post(new Runnable() {
                        @Override
                        public void run() {
                            AreaItemListener.this.owner.kindAdapter.resumeFocusV();
                        }
                    });
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Down marks this row's focus, blocks it and opens the year row, whose
                    // remembered focus comes back after layout.
                    this.owner.areaAdapter.markFocusV();
                    LocaleUtils.setViewFocus(this.owner.areaRoot, false, false);
                    LocaleUtils.setViewFocus(this.owner.areaList, false, false);
                    this.owner.areaRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    LocaleUtils.setViewFocus(this.owner.yearRoot, true, false);
                    this.owner.yearList.post(new Runnable() {
                        @Override
                        public void run() {
                            AreaItemListener.this.owner.yearAdapter.resumeFocusV();
                        }
                    });
                    break;
            }

        }
    }

    /**
     * Bottom filter row. Clicking a new entry writes its text into selectedFilters[1]: a year
     * string, or the all or earlier string. Up goes to the area row, and down opens the grid at
     * the adapter's focusPosition.
     */
    public static final class YearItemListener implements OnHotItemSelectListener {

        public VodMainFragment owner;

        public YearItemListener(VodMainFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onItemClick(View v, int position) {
            if (this.owner == null) {
                return;
            }
            boolean rowBlocked = this.owner.yearRoot.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS;
            if (rowBlocked) {
                this.owner.yearAdapter.resumeFocusV();
            }
            if (position != this.owner.yearAdapter.selectedPosition) {
                VodDataManager vodDataManager = VodDataManager.getInstance();
                vodDataManager.cancelLoad();
                vodDataManager.clearMovies();
                this.owner.yearAdapter.selectedPosition = position;
                String year = null;
                try {
                    year = this.owner.yearAdapter.years.get(position);
                } catch (Exception e) {
                }
                // The text goes to the manager as it is, so index 0 of the row sends the all
                // string and the last index sends the earlier string.
                this.owner.selectedFilters[1] = year;
                reloadList(this.owner);
            }
            if (rowBlocked) {
                this.owner.yearAdapter.markFocusV();
            }
        }

        @Override
        public void onItemSelected(int position) {
            MLog.d(TAG, "CKind onItemSelected " + position);
        }

        @Override
        public void onItemCleared() {
        }

        @Override
        public void onKeyEvent(int position, int keyCode) {
            if (this.owner == null) {
                return;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    LocaleUtils.setViewFocus(this.owner.yearRoot, false, false);
                    LocaleUtils.setViewFocus(this.owner.yearList, false, false);
                    this.owner.yearRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    LocaleUtils.setViewFocus(this.owner.areaRoot, true, false);
                    this.owner.areaList.post(new Runnable() {
                        @Override
                        public void run() {
                            YearItemListener.this.owner.areaAdapter.resumeFocusV();
                        }
                    });
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    this.owner.yearAdapter.markFocusV();
                    LocaleUtils.setViewFocus(this.owner.yearRoot, false, false);
                    LocaleUtils.setViewFocus(this.owner.yearList, false, false);
                    this.owner.yearRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    // Down is the path from the rows into the movies: the grid area is opened and
                    // its focusPosition is selected again after layout.
                    LocaleUtils.setViewFocus(this.owner.contentRoot, true, false);
                    this.owner.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    this.owner.contentList.post(new Runnable() {
                        @Override
                        public void run() {
                            YearItemListener.this.owner.movieAdapter.setSelection(YearItemListener.this.owner.movieAdapter.focusPosition);
                        }
                    });
                    break;
            }

        }
    }

    /**
     * Grid of movies. A click opens MovieDetailFragment for that item. Up and down turn pages
     * through VodDataManager, and left on the first column sends focus to the search button.
     */
    public static final class MovieItemListener implements OnHotItemSelectListener {
        // Last key that triggered a page load; reset to -1 once the page arrives.
        public int lastKey;
        public VodMainFragment owner;

        public MovieItemListener(VodMainFragment owner) {
            this.owner = owner;
            this.lastKey = -1;
        }

        @Override
        public void onItemSelected(int position) {
            if (this.owner == null) {
                return;
            }
            // Recorded so onResume can select the same item again.
            this.owner.movieAdapter.selectedPosition = position;
        }

        @Override
        public void onItemClick(View v, int position) {
            if (this.owner == null) {
                return;
            }
            Movie_list movie = null;
            try {
                // A bad position leaves movie null, and the click then does nothing.
                movie = (Movie_list) this.owner.movieAdapter.movies.get(position);
            } catch (Exception e) {
            }
            if (movie != null) {
                FragmentActivity activity = this.owner.getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(MovieDetailFragment.newInstance(this.owner.getContext(), movie));
                }
            }
        }

        @Override
        public void onItemCleared() {
        }

        @Override
        public void onKeyEvent(int position, int keyCode) {
            if (this.owner == null) {
                return;
            }
            VodDataManager vodDataManager = VodDataManager.getInstance();
            // A key different from the one that started the running page load cancels that load
            // and resets the manager's page state.
            if (this.lastKey != keyCode) {
                vodDataManager.cancelLoad();
                vodDataManager.resetPage();
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // A page back is asked for only when position is below focusPosition and no up
                    // load is pending. For example on page 3, the first such up loads page 2 and
                    // sets lastKey; further ups are ignored until MainHandler resets lastKey to
                    // -1.
                    if (position < this.owner.movieAdapter.focusPosition && this.lastKey != KeyEvent.KEYCODE_DPAD_UP) {
                        // Page 1 has nothing before it, so focus leaves the grid for the year row
                        // instead.
                        if (this.owner.currentPage == 1) {
                            LocaleUtils.setViewFocus(this.owner.contentRoot, false, false);
                            LocaleUtils.setViewFocus(this.owner.contentList, false, false);
                            this.owner.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            LocaleUtils.setViewFocus(this.owner.yearRoot, true, false);
                            this.owner.yearList.post(new Runnable() {
                                @Override
                                public void run() {
                                    MovieItemListener.this.owner.yearAdapter.resumeFocusV();
                                }
                            });
                            break;
                        }
                        if (this.owner.selectedKindName != null) {
                            this.owner.currentPage -= 1;
                            vodDataManager.loadMovies(this.owner.primaryLabel.getType_id(), this.owner.selectedKindName,
                                    this.owner.getContext(), this.owner.handler, this.owner.currentPage, this.owner.selectedFilters);
                            this.lastKey = keyCode;
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    int focusPosition = this.owner.movieAdapter.focusPosition;
                    // Down is ignored while a down load is pending, and when position is below
                    // focusPosition while focusPosition lies inside the list. Otherwise the next
                    // page is tried.
                    if ((position < focusPosition && focusPosition < this.owner.movieAdapter.itemCount)
                            || this.lastKey == KeyEvent.KEYCODE_DPAD_DOWN) {
                        break;
                    }
                    // Total pages for this type and kind, from the SP_NAME preferences, or 0 when
                    // nothing is stored.
                    int total = SPUtils.getInstance(VodDataManager.SP_NAME)
                            .getInt(this.owner.primaryLabel.getType_id() + "_" + this.owner.selectedKindName + "_total", 0);
                    // On the last page a toast says so and nothing loads. A missing total reads 0,
                    // which currentPage never equals, since every decrement is skipped on page 1;
                    // so the load goes ahead.
                    if (this.owner.currentPage == total) {
                        // The four ints are gravity, x offset, y offset and text size, in the
                        // order showCustomToast takes them.
                        int[] data = new int[4];
                        data[0] = Gravity.RIGHT | Gravity.TOP;
                        data[1] = (int) this.owner.getResources().getDimension(R.dimen.main_movie_first_page_tips_xoffset);
                        data[2] = (int)this.owner.getResources().getDimension(R.dimen.main_movie_first_page_tips_yoffset);
                        data[3] = (int)this.owner.getResources().getDimension(R.dimen.main_movie_page_tips_textsize);
                        LocaleUtils.showCustomToast(this.owner.getActivity(), this.owner.getString(R.string.last_page_tips),
                                data[0], data[1], data[2], data[3]);
                        break;
                    }
                    if (this.owner.selectedKindName != null) {
                        // currentPage moves before the call, so the request and the later pageText
                        // both use the new number.
                        this.owner.currentPage += 1;
                        VodDataManager.getInstance().loadMovies(this.owner.primaryLabel.getType_id(), this.owner.selectedKindName,
                                this.owner.getContext(), this.owner.handler, this.owner.currentPage, this.owner.selectedFilters);
                        this.lastKey = keyCode;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // With six columns, positions 0, 6, 12 and so on are the left edge. Left there
                    // blocks the movie area and hands focus to the search button.
                    if (position % 6 == 0) {
                        this.owner.movieAdapter.setFocusable(false);
                        this.owner.movieAdapter.clearFocus();
                        LocaleUtils.setViewFocus(this.owner.movieRoot, false, false);
                        this.owner.movieRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        LocaleUtils.setViewFocus(this.owner.searchButton, true, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Made with no looper argument, so it runs on the thread that built it, the main thread when
     * built in onCreate or onCreateView.
     */
    public static final class MainHandler extends Handler {
        public VodMainFragment owner;

        public MainHandler(VodMainFragment owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.owner == null) {
                return;
            }
            Bundle data;
            switch (msg.what) {
                case TOAST_TIPS:
                    data = msg.getData();
                    if (data != null) {
                        // A TOAST_TIPS message carries the text under info_key and four ints under
                        // toast_params_key; any other array length, or a missing array, shows
                        // nothing.
                        String tips = data.getString(this.owner.getString(R.string.info_key));
                        int []params =  data.getIntArray(this.owner.getString(R.string.toast_params_key));
                        if ((params != null ? params.length : 0) == 4) {
                            LocaleUtils.showCustomToast(this.owner.getActivity(), tips, params[0], params[1], params[2], params[3]);
                        }
                    }
                    break;
                case LOAD_DATA_CATEGORY:
                    data = msg.getData();
                    if (data != null) {
                        data.getParcelableArrayList(this.owner.getString(R.string.load_filter_category_datas));
                    }
                    break;
                case LOAD_DATA:
                    // Loads currentPage with the chosen kind and filters, passing the fragment's
                    // handler so the manager can reply to it.
                    VodDataManager.getInstance().loadMovies(this.owner.primaryLabel.getType_id(), this.owner.selectedKindName, this.owner.requireActivity(),
                            this.owner.handler, this.owner.currentPage, this.owner.selectedFilters);
                    break;
                case LOAD_DATA_OK:
                    data = msg.getData();
                    if (data != null && this.owner.movieAdapter != null) {
                        ArrayList<Movie_list> datas = data.getParcelableArrayList(this.owner.getString(R.string.load_datas));
                        final HotItemAdapter movieAdapter = this.owner.movieAdapter;
                        // The page replaces the grid contents completely; a null list gives a
                        // count of 0.
                        movieAdapter.clearDatas();
                        movieAdapter.movies = datas;
                        movieAdapter.itemCount = datas == null ? 0 : datas.size();
                        movieAdapter.notifyDataSetChanged();
                        int count = movieAdapter.itemCount;
                        final int selection = count <= 0 ? count - 1 : 0;
                        movieAdapter.recyclerView.post(() -> movieAdapter.setSelection(selection));
                        // An empty page while the grid area is open moves focus up to the area
                        // row, since the grid has nothing to focus.
                        if (this.owner.movieAdapter.itemCount <= 0
                                && this.owner.contentRoot.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS) {
                            this.owner.movieAdapter.setFocusable(false);
                            this.owner.movieAdapter.clearFocus();
                            LocaleUtils.setViewFocus(this.owner.contentRoot, false, false);
                            LocaleUtils.setViewFocus(this.owner.contentList, false, false);
                            this.owner.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            LocaleUtils.setViewFocus(this.owner.areaRoot, true, false);
                            LocaleUtils.setViewFocus(this.owner.areaList, true, true);
                            this.owner.areaList.post(new Runnable() {
                                @Override
                                public void run() {
                                    MainHandler.this.owner.areaAdapter.resumeFocusV();
                                }
                            });
                        }
                        // The total arrives with the result under TOTAL_PAGES_KEY and is shown
                        // beside currentPage through main_page_fmt, for example page 2 and a total
                        // of 5.
                        int totalPages = data.getInt(VodDataManager.TOTAL_PAGES_KEY);

                        this.owner.kindText.setText(this.owner.primaryLabel.getTypeName());
                        this.owner.pageText.setText(this.owner.getString(R.string.main_page_fmt, this.owner.currentPage, totalPages));
                    }
                    // Resetting lastKey lets the next up or down key start another page load. It
                    // runs even when the message had no data.
                    this.owner.movieListener.lastKey = -1;
                    break;
            }
        }
    }

    /**
     * Swipes on the grid. A swipe up goes back a page, or on page 1 moves to the year row; a swipe
     * down goes forward a page unless the stored total says this is the last page.
     */
    public static final class PageFlingListener extends GestureRecyclerListener {

        public VodMainFragment owner;

        public PageFlingListener(VodMainFragment owner, RecyclerView listView) {
            super(listView);
            this.owner = owner;
        }

        @Override
        public void onSwipeUp() {
            MLog.d(TAG, "onFlingUp");
            // Page 1 has nothing before it, so the swipe moves focus to the year row instead of
            // loading.
            if (owner.currentPage == 1) {
                LocaleUtils.setViewFocus(this.owner.contentRoot, false, false);
                LocaleUtils.setViewFocus(this.owner.contentList, false, false);
                this.owner.contentRoot.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                LocaleUtils.setViewFocus(this.owner.yearRoot, true, false);
                this.owner.yearList.post(new Runnable() {
                    @Override
                    public void run() {
                        PageFlingListener.this.owner.yearAdapter.resumeFocusV();
                    }
                });
                return;
            }
            if (owner.selectedKindName != null) {
                owner.currentPage -= 1;
                VodDataManager.getInstance().loadMovies(this.owner.primaryLabel.getType_id(), this.owner.selectedKindName,
                        this.owner.getContext(), this.owner.handler, this.owner.currentPage, this.owner.selectedFilters);
            }
        }

        @Override
        public void release() {
            super.release();
            // Called from onDestroyView after the listener is detached from the grid.
            this.owner = null;
        }

        @Override
        public void onItemLongPress(View view) {

        }

        @Override
        public void onItemClick(View view) {

        }

        @Override
        public void onSwipeDown() {
            // Same preferences key and default 0 as MovieItemListener's down path, so an unknown
            // total never stops the swipe.
            int total = SPUtils.getInstance(VodDataManager.SP_NAME).getInt(this.owner.primaryLabel.getType_id()+"_"+owner.selectedKindName+"_total",0);
            if (owner.currentPage == total) {
                int[] data = new int[4];
                data[0] = Gravity.RIGHT | Gravity.TOP;
                data[1] = (int) this.owner.getResources().getDimension(R.dimen.main_movie_first_page_tips_xoffset);
                data[2] = (int)this.owner.getResources().getDimension(R.dimen.main_movie_first_page_tips_yoffset);
                data[3] = (int)this.owner.getResources().getDimension(R.dimen.main_movie_page_tips_textsize);
                LocaleUtils.showCustomToast(this.owner.getActivity(), this.owner.getString(R.string.last_page_tips),
                        data[0], data[1], data[2], data[3]);
                return;
            }
            if (this.owner.selectedKindName != null) {
                // currentPage moves before the request, so the load and the later pageText use the
                // new number.
                owner.currentPage += 1;
                VodDataManager.getInstance().loadMovies(this.owner.primaryLabel.getType_id(), this.owner.selectedKindName,
                        this.owner.getContext(), this.owner.handler, this.owner.currentPage, this.owner.selectedFilters);
            }
        }
    }

    public static final class TimeChangeReceiver extends BroadcastReceiver {
        public VodMainFragment owner;

        public TimeChangeReceiver(VodMainFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (this.owner == null) {
                return;
            }
            String action = intent.getAction();
            // Intent.ACTION_TIME_CHANGED is the android.intent.action.TIME_SET action registered
            // in onStart, so the three checks match the three filter actions.
            if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIME_TICK)
                    || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                // Any of them redraws both clock text views from the current time.
                this.owner.updateTime();
            }
        }
    }
}
