/*
 * A title search screen. A typed title goes through VoiceHelper's title parser, while a spoken one
 * arrives as a MeanParser. Either way, handleMeanResult puts the query in the input and asks the
 * background task manager for a result page, which comes back to Holder as message 86 carrying
 * TitleData. Holder fills the list and selects the first row. A click looks the movie up through
 * VodDataManager and opens its detail fragment. DOWN on the last row or UP on the first asks for
 * the next or previous page. onDestroyView detaches Holder so that late results are dropped.
 */
package search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import app.common.LocaleUtils;
import app.home.MovieDetailFragment;
import app.home.RestoreFocusTask;
import app.home.SelectFirstTask;
import app.search.VoiceHelper;
import app.youtube.BackgroundTaskManager;

import base.BaseFragment;
import data.VodDataManager;

import com.android.abang.tv.R;
import com.models.vod.datas.Movie_list;
import com.renbevia.BaseActivity;
import com.voiceprj.datas.MeanParser;
import com.voiceprj.db.datas.TitleData;

import java.util.ArrayList;

/**
 * Title search: a typed title, or a spoken one handed in as a MeanParser, lists the matching
 * titles of the title table; the first is selected, and a click opens the movie.
 */
public class SearchFragment extends BaseFragment {
    /**
     * Parser of the current query. Its page index and page count drive paging, and each new search
     * replaces it.
     */
    public MeanParser parser;
    /**
     * Sent with every request handleMeanResult makes. Page requests from the key listener send
     * null instead.
     */
    public TitleData titleData;
    public ViewGroup contentGroup;
    public ViewGroup listGroup;
    public ListView listView;
    public EditText input;
    /**
     * Runs parallel to resultAdapter: row i shows results.get(i)'s source text, and a click on row
     * i uses results to find the movie id.
     */
    public final ArrayList<TitleData> results = new ArrayList<>();
    public ArrayAdapter<String> resultAdapter;
    public Holder holder;
    /** A page was asked for and has not come yet (like the VOD grid's lastKey). */
    public boolean paging;

    /**
     * Takes the search results (message 86) for its fragment.
     */
    public static class Holder extends Handler {
        public SearchFragment owner;

        public Holder(SearchFragment owner) {
            super(Looper.getMainLooper());
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            // Ignores messages other than 86, as well as any that arrive after onDestroyView has
            // cleared owner.
            if (owner == null || msg.what != 86) {
                return;
            }
            ArrayList<TitleData> found = msg.getData().getParcelableArrayList(owner.getString(R.string.speech_final_page_result));
            // Any page arrival, even an empty one, clears paging so the edge keys can ask again.
            owner.paging = false;
            // A page replaces the list rather than extending it, so each page shows only its own
            // titles.
            owner.results.clear();
            owner.resultAdapter.clear();
            if (found != null) {
                owner.results.addAll(found);
                for (TitleData data : found) {
                    owner.resultAdapter.add(data.getSrcText());
                }
            }
            // The first-row selection is posted only when there is a row to select.
            if (!owner.results.isEmpty()) {
                owner.listGroup.post(new SelectFirstTask(this));
            }
        }
    }

    // For the framework, which makes the fragment again when it restores the activity.
    public SearchFragment() {
        this(null, null);
    }

    public SearchFragment(MeanParser parser, TitleData titleData) {
        this.parser = parser;
        this.titleData = titleData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_fragment, container, false);
        // A new Holder is made for each view. The previous view's Holder was detached in
        // onDestroyView, so its late results go nowhere.
        holder = new Holder(this);
        contentGroup = root.findViewById(R.id.search_content);
        listGroup = root.findViewById(R.id.search_list_group);
        listView = root.findViewById(R.id.search_list);
        input = root.findViewById(R.id.search_input);
        resultAdapter = new ArrayAdapter<>(requireContext(), R.layout.search_item);
        listView.setAdapter(resultAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The id is read on the UI thread before the lookup starts, because results may be
            // replaced while the lookup runs.
            int mid = results.get(position).getMid();
            VodDataManager.getInstance().submitTask(() -> {
                // The lookup runs through VodDataManager's submitTask, and its result is posted
                // back to the main looper through holder.
                Movie_list movie = VodDataManager.findMovie(mid);
                holder.post(() -> {
                    // Nothing opens if the movie is missing or the view was destroyed in the
                    // meantime.
                    if (movie != null && holder.owner != null) {
                        ((BaseActivity) requireActivity()).changeFragment(MovieDetailFragment.newInstance(requireContext(), movie));
                    }
                });
            });
        });
        listView.setOnKeyListener((v, keyCode, event) -> {
            // BACK or LEFT leave the list. Descendant focus is blocked so the list gives up focus,
            // and RestoreFocusTask restores it elsewhere. Both key-down and key-up are consumed,
            // but only key-down acts.
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    listGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    contentGroup.post(new RestoreFocusTask(holder));
                }
                return true;
            }
            // The list pages like the VOD grid: DOWN on the last item asks for the next page, UP on
            // the first the previous one; past an edge the first/last page tips show.
            int step = keyCode == KeyEvent.KEYCODE_DPAD_DOWN && listView.getSelectedItemPosition() == results.size() - 1 ? 1
                    : keyCode == KeyEvent.KEYCODE_DPAD_UP && listView.getSelectedItemPosition() == 0 ? -1 : 0;
            // Keys away from the edges go to the list's normal handling, and so do edge keys when
            // no parser exists.
            if (step == 0 || parser == null) {
                return false;
            }
            // Only a key-down while no page is pending acts. Further edge presses during a load
            // are consumed without effect.
            if (event.getAction() == KeyEvent.ACTION_DOWN && !paging) {
                // For example, page index 2 of 3 pages with DOWN gives 3, which is at least 3, so
                // the last page tip shows. UP on index 0 gives -1 and the first page tip.
                int page = parser.getPageIndex() + step;
                if (page < 0 || page >= parser.getPageNum()) {
                    VodDataManager.Texts texts = new VodDataManager.Texts(requireContext());
                    int[] params = texts.toastParams;
                    LocaleUtils.showCustomToast(getActivity(), page < 0 ? texts.firstPageTips : texts.lastPageTips, params[0], params[1], params[2], params[3]);
                } else {
                    // Set before the request, so further edge keys wait until the page arrives.
                    paging = true;
                    parser.setPageIndex(page);
                    BackgroundTaskManager.getInstance().startSpeechResultPage(holder, parser, null);
                }
            }
            return true;
        });
        // Blank or all-space text does nothing. Anything else starts a fresh search with a new
        // parser.
        root.findViewById(R.id.search_go).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                handleMeanResult(VoiceHelper.getInstance().titleParser(text));
            }
        });
        // A parser given at construction is searched at once. Otherwise the input gets focus for
        // typing.
        if (parser != null) {
            handleMeanResult(parser);
        } else {
            input.post(input::requestFocus);
        }
        return root;
    }

    @Override
    public void handleMeanResult(MeanParser parser) {
        // Stored so that later paging uses this query's page index and page count.
        this.parser = parser;
        input.setText(parser.getQueryDBCon());
        BackgroundTaskManager.getInstance().startSpeechResultPage(holder, parser, titleData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching owner drops both results and movie lookups that arrive after the view is gone.
        holder.owner = null;
    }
}
