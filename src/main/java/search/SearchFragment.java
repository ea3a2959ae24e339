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

import app.home.MovieDetailFragment;
import app.home.RestoreFocusTask;
import app.home.SelectFirstTask;
import app.search.VoiceHelper;
import app.youtube.BackgroundTaskManager;

import base.BaseFragment;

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
    public MeanParser parser;
    public TitleData titleData;
    public ViewGroup contentGroup;
    public ViewGroup listGroup;
    public ListView listView;
    public EditText input;
    public final ArrayList<TitleData> results = new ArrayList<>();
    public ArrayAdapter<String> resultAdapter;
    public Holder holder;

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
            if (owner == null || msg.what != 86) {
                return;
            }
            ArrayList<TitleData> found = msg.getData().getParcelableArrayList(owner.getString(R.string.speech_final_page_result));
            owner.results.clear();
            owner.resultAdapter.clear();
            if (found != null) {
                owner.results.addAll(found);
                for (TitleData data : found) {
                    owner.resultAdapter.add(data.getSrcText());
                }
            }
            if (!owner.results.isEmpty()) {
                owner.listGroup.post(new SelectFirstTask(this));
            }
        }
    }

    public SearchFragment(MeanParser parser, TitleData titleData) {
        this.parser = parser;
        this.titleData = titleData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_fragment, container, false);
        holder = new Holder(this);
        contentGroup = root.findViewById(R.id.search_content);
        listGroup = root.findViewById(R.id.search_list_group);
        listView = root.findViewById(R.id.search_list);
        input = root.findViewById(R.id.search_input);
        resultAdapter = new ArrayAdapter<>(requireContext(), R.layout.search_item);
        listView.setAdapter(resultAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            TitleData data = results.get(position);
            Movie_list movie = new Movie_list();
            movie.id = data.getMid();
            movie.name = data.getSrcText();
            movie.img = data.getImg();
            ((BaseActivity) requireActivity()).changeFragment(MovieDetailFragment.newInstance(requireContext(), movie));
        });
        listView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    listGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    contentGroup.post(new RestoreFocusTask(holder));
                }
                return true;
            }
            return false;
        });
        root.findViewById(R.id.search_go).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                handleMeanResult(VoiceHelper.getInstance().titleParser(text));
            }
        });
        if (parser != null) {
            handleMeanResult(parser);
        } else {
            input.post(input::requestFocus);
        }
        return root;
    }

    @Override
    public void handleMeanResult(MeanParser parser) {
        this.parser = parser;
        input.setText(parser.getQueryDBCon());
        BackgroundTaskManager.getInstance().startSpeechResultPage(holder, parser, titleData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        holder.owner = null;
    }
}
