/*
 * Builds a popup that lists languages next to a playback acceleration toggle, and applies the
 * entry the user picks. The constructor inflates resolution_menu_layout and wires a RecyclerView
 * with a LanguageAdapter and a BottomOffsetDecoration. It also hooks click and key listeners onto
 * the acceleration row and reads lang_tag, so a clicked position indexes into langTags.
 * LanguageItemClickListener handles the click. A check_update entry starts an update task, and any
 * other entry saves or clears the stored language, applies it and recreates the activity. Each
 * dismiss runs release, which drops every reference, so the window serves one showing.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.abang.tv.R;
import com.linklib.utils.AppAdapter;
import com.renbevia.BaseActivity;
import com.utils.AppMain;

import adapter.LanguageAdapter;
import app.youtube.BackgroundTaskManager;
import app.common.LocaleUtils;
import listener.OnHotItemSelectListener;

/**
 * 用于创建语种执行窗口
 * */
public final class LanguageWindow {
    public BaseActivity activity;
    /**
     * onItemClick indexes this array with the clicked position i.
     */
    public String[] langTags;

    public LanguageItemClickListener itemListener;

    public TextView accelerationSwitch;
    public View accelerationRoot;

    public RecyclerView languageList;
    public LanguageAdapter adapter;
    public PopupWindow popup;

    public LanguageWindow(BaseActivity act) {
        if (act == null) {
            throw new IllegalArgumentException("activity params not null for LangWindow Object");
        }

        activity = act;
        Resources resources = activity.getResources();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.resolution_menu_layout, null);
        languageList = contentView.findViewById(R.id.resolution_rv);
        RecyclerView.ItemDecoration decoration
            = new BottomOffsetDecoration(activity);
        languageList.addItemDecoration(decoration);

        LinearLayoutManager lm = new LinearLayoutManager(activity);
        languageList.setLayoutManager(lm);
        adapter = new LanguageAdapter(activity);
        languageList.setAdapter(adapter);

        accelerationRoot = contentView.findViewById(R.id.play_acceleration_root);
        accelerationSwitch = contentView.findViewById(R.id.play_acceleration_switch);
        // The acceleration row is wired only when the layout contains both views.
        if (accelerationRoot != null && accelerationSwitch != null) {
            // Shows the stored state before the user toggles anything.
            updateAccelerationText(AppMain.isPlaybackAccelerationEnabled());
            // A click flips the stored flag and refreshes the label. D-pad keys are handled
            // separately by PlayAccelerationKeyListener.
            accelerationRoot.setOnClickListener(v -> {
                boolean enabled = !AppMain.isPlaybackAccelerationEnabled();
                AppMain.setPlaybackAccelerationEnabled(enabled);
                updateAccelerationText(enabled);
            });
            accelerationRoot.setOnKeyListener(new PlayAccelerationKeyListener(this));
        }

        // The listener reaches this window through its owner field, which release clears.
        adapter.addRvItemListener(itemListener
            = new LanguageItemClickListener(this));

        langTags = resources.getStringArray(R.array.lang_tag);
        // Creating a pop window object
        popup = new PopupWindow(contentView,
            (int) resources.getDimension(R.dimen.main_language_window_width),
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Set default focusable to true
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());

        // Every dismiss runs release, so the window cannot be shown again afterwards.
        popup.setOnDismissListener(this::release);
    }

    public final void release() {
        popup.dismiss();
        activity = null;
        popup = null;
        langTags = null;
        accelerationRoot = null;
        accelerationSwitch = null;
        // Empties the adapter and nulls its context, items and listener list, so the adapter no
        // longer references the activity or this window's listener.
        if (adapter != null) {
            adapter.clearData();
            adapter.context = null;
            adapter.items = null;
            if (adapter.itemListeners != null) {
                adapter.itemListeners.clear();
                adapter.itemListeners = null;
            }
            adapter = null;
        }

        if (itemListener != null) {
            // With owner null, any later onItemClick on this listener returns at once.
            itemListener.owner = null;
            itemListener = null;
        }
    }

    public final void updateAccelerationText(boolean enabled) {
        // Returns early after release, once accelerationSwitch is null.
        if (accelerationSwitch == null) return;
        // The selected state and the text both follow enabled. For example, true selects the view
        // and shows play_acceleration_on.
        accelerationSwitch.setSelected(enabled);
        accelerationSwitch.setText(enabled
            ? R.string.play_acceleration_on
            : R.string.play_acceleration_off);
    }

    public static final class LanguageItemClickListener
        implements OnHotItemSelectListener {
        public LanguageWindow owner;

        public LanguageItemClickListener(LanguageWindow window) {
            owner = window;
        }

        @Override
        public final void onItemClick(View v, int i) {
            LanguageWindow window = owner;
            if (window == null) return;
            String lang = window.langTags[i];
            // check_update cancels any pending update and submits a new UpdateTask with this path
            // template and true. It stores the task and its future on the manager, then closes the
            // window without touching the language.
            if ("check_update".equals(lang)) {
                BackgroundTaskManager manager = BackgroundTaskManager.getInstance();
                manager.cancelAppUpdate();
                manager.appUpdateFuture = manager.submit(manager.appUpdateTask = new BackgroundTaskManager.UpdateTask(manager,
                    "%s/static/ug2ydw78/20280/update_app.json", true));
                window.release();
                return;
            }

            // Tags that contain CN turn translation off and all other tags turn it on. For
            // example, a tag such as zh-CN gives false and en gives true.
            if (lang.contains("CN")) {
                AppMain.setTranslateOpen(false);
            } else {
                AppMain.setTranslateOpen(true);
            }

            Context context = v.getContext();
            // sys becomes an empty tag, which removes the saved language instead of saving one.
            if (lang.equals("sys")) {
                lang = "";
            }
            AppAdapter appAdapter = AppAdapter.getInstance();
            String languageKey = AppMain.res().getString(R.string.app_language);
            String savedLang = appAdapter.getStr(languageKey);
            if (TextUtils.isEmpty(lang)) {
                if (savedLang != lang) {
                    appAdapter.remove(languageKey);
                    LocaleUtils.applyLanguage(context, lang);
                }
            } else {
                // A non-empty tag is saved under the app_language key and then applied.
                appAdapter.saveStr(languageKey, lang);
                LocaleUtils.applyLanguage(context, lang);
            }
            // activity is read before release nulls window.activity, so the recreate below still
            // reaches it.
            BaseActivity activity = window.activity;
            window.release();

            if (activity != null) {
                activity.setActRestarted(true);
                activity.recreate(); // change language need set
            }
        }

        @Override
        public final void onItemSelected(int i) {
            // do nothing
        }

        @Override
        public final void onKeyEvent(int i, int i1) {
            // do nothing
        }

        @Override
        public final void onItemCleared() {
            // do nothing
        }
    }
}
