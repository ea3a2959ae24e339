/*
 * Wraps a payload object and an integer action code in one Runnable, so a single class can be
 * posted to views, handlers or executors for many unrelated deferred jobs. run() switches on the
 * code and casts the payload to the type that branch expects, so the code and the payload type
 * must match when the object is built. Most branches restore focus or selection in list pages once
 * a view is ready, usually by first changing a container's descendant focusability and then
 * re-selecting the adapter's stored position. Other branches show the soft keyboard, build emoji
 * metadata from a fetched font and hand it to a callback, step lifecycle pause and stop events,
 * drive a side sheet, refresh the live channel list, or close the playback screen with a result.
 */
package androidx.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.widget.r0_2;

import com.android.abang.tv.R;
import com.datas.live.Chal;
import com.datas.live.ChalAdapter;
import com.datas.live.RecomImgAdapter;
import com.google.android.material.search.SearchView;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.d_2;
import com.linklib.data.UsrInfo;
import com.linklib.utils.Utils;
import com.renbevia.MainActivity;
import com.renbevia.live.ChalFocusRunnable;
import com.renbevia.live.LiveAct;
import com.renbevia.playback.PlaybackAct;

import dialogs.SideMenuHost;
import app.home.HomeHotFragment;
import home.HomeMenuPage;
import home.HomePage;
import home.ResultPage;
import app.home.VodMainFragment;
import homeadapters.HomeItemAdapter;
import homeadapters.HotItemAdapter;
import homeadapters.MenuItemAdapter;
import homeutils.FocusHelper;
import movieadapters.MovieAdapter;
import movieadapters.MovieItemAdapter;
import movieadapters.SideMenuAdapter;
import movies.MovieGridPage;
import movies.MovieListPage;
import movies.MoviePage;
import pageadapters.KindItemAdapter;
import pageadapters.ListItemAdapter;
import pages.KindPage;
import pages.ListPage;
import pageutils.FocusUtils;
import widgets.ButtonUtils;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

// 通用 Runnable，通过 actionId 区分执行的动作
public final class y_2 implements Runnable {
    /**
     * Picks the branch in run(); codes 1 to 28 have their own case, and every other value,
     * including 0 and negatives, falls to the default branch.
     */
    public final int actionId;
    /**
     * Cast in each branch to the type that branch needs, so a payload of the wrong type fails with
     * ClassCastException when run() executes, not when the object is built.
     */
    public final Object payload;

    /**
     * The payload comes first and the action code second, the reverse of the field order.
     */
    public y_2(Object payload, int actionId) {
        this.actionId = actionId;
        this.payload = payload;
    }

    // 获取表情字体并构建元数据，结果交给加载回调
    private void loadEmojiMetadata() {
        // The same lock object d guards the callback field h for the early check and for both
        // delivery paths below.
        androidx.emoji2.text.k_2.b_2 loader = (androidx.emoji2.text.k_2.b_2) payload;
        synchronized (loader.d) {
            // With no callback there is nobody to receive the result, so the font fetch is skipped
            // entirely.
            if (loader.h == null) {
                return;
            }
        }
        try {
            e0.m_2 fontInfo = loader.d();
            int resultCode = fontInfo.e;
            if (resultCode == 2) {
                synchronized (loader.d) {
                }
            }
            // Any nonzero code, including 2, throws here and lands in the outer catch, which
            // passes the exception to the callback; for example, code 1 gives "fetchFonts result
            // is not OK. (1)".
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            androidx.emoji2.text.n_2 metadataRepo;
            try {
                int traceState = d0.i_2.a;
                // Two trace sections are nested, one for the typeface and one inside it for the
                // metadata. On a failure in the inner part, the inner catch ends one section and
                // rethrows, then the outer catch ends the other, so begin and end calls stay
                // balanced on this thread.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                androidx.emoji2.text.k_2.a_2 fontProviderHelper = loader.c;
                Context context = loader.a;
                Objects.requireNonNull(fontProviderHelper);
                e0.m_2[] fontInfos = {fontInfo};
                Typeface typeface = a0.e_2.a.b(context, fontInfos, 0);
                ByteBuffer buffer = a0.l_2.e(loader.a, fontInfo.a);
                // Both the typeface and the font bytes are needed to build the metadata, so either
                // one being null is treated as a failure.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadataRepo = new androidx.emoji2.text.n_2(typeface, androidx.emoji2.text.m_2.a(buffer));
                } catch (Throwable error) {
                    int nestedTraceState = d0.i_2.a;
                    Trace.endSection();
                    throw error;
                }
                // On success this closes the inner section, and the end call after the outer try
                // closes the outer one.
                Trace.endSection();
            } catch (Throwable error) {
                int traceState = d0.i_2.a;
                Trace.endSection();
                throw error;
            }
            Trace.endSection();
            // The callback is read again under the lock, so a callback cleared after the first
            // check receives nothing.
            synchronized (loader.d) {
                androidx.emoji2.text.e_2.h_2 callback = loader.h;
                if (callback != null) {
                    callback.b(metadataRepo);
                }
            }
            // b() runs after delivery on both the success path and the failure path.
            loader.b();
        } catch (Throwable throwable) {
            // Every throwable from the fetch, the checks or the metadata build ends up here, and
            // it is reported only if a callback is still set.
            synchronized (loader.d) {
                androidx.emoji2.text.e_2.h_2 callback = loader.h;
                if (callback != null) {
                    callback.a(throwable);
                }
            }
            loader.b();
        }
    }

    @Override
    public void run() {
        switch (actionId) {
        case 1: {
            // The payload must be the view that should receive input; the flags value 0 asks for
            // no special show behaviour.
            View shortcutView = (View) payload;
            ((InputMethodManager) shortcutView.getContext().getSystemService("input_method"))
                .showSoftInput(shortcutView, 0);
            return;
        }
        case 2: {
            loadEmojiMetadata();
            return;
        }
        case 3: {
            // If counter d is zero, this sets e and calls h.f with ON_PAUSE. ON_STOP is passed
            // only when c is also zero and e is set, so in a single run the pause always comes
            // before the stop. With d=0 and c=0 both events fire; with d=1 and e still false,
            // nothing fires.
            androidx.lifecycle.t_2 registry = (androidx.lifecycle.t_2) payload;
            androidx.lifecycle.t_2.b_2 companion = androidx.lifecycle.t_2.k;
            w1.a_2.q(registry, "this$0");
            if (registry.d == 0) {
                registry.e = true;
                registry.h.f(androidx.lifecycle.g_2.a_2.ON_PAUSE);
            }
            if (registry.c == 0 && registry.e) {
                registry.h.f(androidx.lifecycle.g_2.a_2.ON_STOP);
                registry.f = true;
            }
            return;
        }
        case 4: {
            Context appCtx = (Context) payload;
            // With zero core threads, at most one thread, zero keep-alive and an unbounded queue,
            // the task runs on one background thread that ends once the queue is empty.
            new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                .execute(new androidx.appcompat.app.j_2(appCtx, 1));
            return;
        }
        case 5: {
            RecomImgAdapter.updateItems((RecomImgAdapter) payload);
            return;
        }
        case 6: {
            ((SearchView) payload).j();
            return;
        }
        case 7: {
            // After b is reset, the code checks for no helper in k, or for i() returning false. In
            // that case it calls z with the stored a, but only when j equals 2. Otherwise it calls
            // handler.a again with the same value.
            SideSheetBehavior.c_2 handler = (SideSheetBehavior.c_2) payload;
            handler.b = false;
            o0.c_2 dragHelper = handler.this$0.k;
            if (dragHelper == null || !dragHelper.i()) {
                SideSheetBehavior behavior = handler.this$0;
                if (behavior.j == 2) {
                    behavior.z(handler.a);
                }
            } else {
                handler.a(handler.a);
            }
            return;
        }
        case 8: {
            ((d_2) payload).t(true);
            return;
        }
        case 9: {
            ListPage.ListItemListener adapterHolder = (ListPage.ListItemListener) payload;
            // FOCUS_AFTER_DESCENDANTS
            adapterHolder.page.listRoot.setDescendantFocusability(262144);
            ListItemAdapter listAdapter = adapterHolder.page.listAdapter;
            // Descendant focus is allowed first so the children can take focus when the stored
            // focusPos is selected again.
            listAdapter.setSelection(listAdapter.focusPos);
            return;
        }
        case 10: {
            ListPage.ViewFocusListener holder = (ListPage.ViewFocusListener) payload;
            FocusUtils.changeFocus(holder.page.focusView, true, true);
            return;
        }
        case 11: {
            KindItemAdapter kindAdapter = ((KindPage) payload).kindAdapter;
            // Restores the adapter's remembered selectedPos, with no change to container
            // focusability.
            kindAdapter.setSelection(kindAdapter.selectedPos);
            return;
        }
        case 12: {
            KindPage.KindItemListener holder = (KindPage.KindItemListener) payload;
            holder.page.contentRoot.setDescendantFocusability(262144);
            holder.page.contentAdapter.resumeFocusV();
            return;
        }
        case 13: {
            MoviePage moviePage = (MoviePage) payload;
            Utils.changeViewFocus(moviePage.focusView, true, true);
            return;
        }
        case 14: {
            MoviePage.ItemListener holder = (MoviePage.ItemListener) payload;
            // FOCUS_BEFORE_DESCENDANTS
            holder.page.listRoot.setDescendantFocusability(131072);
            MovieItemAdapter listAdapter = holder.page.listAdapter;
            // FOCUS_BEFORE_DESCENDANTS lets the list root itself be offered focus before its
            // children, unlike the FOCUS_AFTER_DESCENDANTS branches.
            listAdapter.setSelection(listAdapter.selectedPos);
            return;
        }
        case 15: {
            MovieListPage.ListListener holder = (MovieListPage.ListListener) payload;
            holder.page.listRoot.setDescendantFocusability(262144);
            // This branch always goes back to the first row, not to a stored position.
            holder.page.itemList.setSelection(0);
            return;
        }
        case 16: {
            MovieGridPage.GridListener holder = (MovieGridPage.GridListener) payload;
            int initCode = MovieGridPage.GridListener.initCode;
            w1.a_2.q(holder, "this$0");
            MovieGridPage page = holder.page;
            w1.a_2.n(page);
            ViewGroup group = page.movieRootV;
            // A missing movieRootV or movieAdapter ends in a throw, not a silent return.
            if (group == null) {
                w1.a_2.k0("movieRootV");
                throw null;
            }
            // The selection is restored only when the root already allows descendant focus after
            // itself; in any other focusability state this branch does nothing.
            if (group.getDescendantFocusability() == 262144) {
                MovieGridPage pageForAdapter = holder.page;
                w1.a_2.n(pageForAdapter);
                MovieAdapter adapter = pageForAdapter.movieAdapter;
                if (adapter == null) {
                    w1.a_2.k0("movieAdapter");
                    throw null;
                }
                MovieGridPage pageForSelection = holder.page;
                w1.a_2.n(pageForSelection);
                MovieAdapter selectionAdapter = pageForSelection.movieAdapter;
                if (selectionAdapter == null) {
                    w1.a_2.k0("movieAdapter");
                    throw null;
                }
                adapter.setSelection(selectionAdapter.selectedPos);
            }
            return;
        }
        case 17: {
            SideMenuHost dialog = (SideMenuHost) payload;
            w1.a_2.q(dialog, "$host");
            ViewGroup sideLayout = dialog.sideRoot;
            // Unlike the other page branches, both the side root and the menu adapter may be null,
            // and each one is skipped on its own.
            if (sideLayout != null) {
                sideLayout.setDescendantFocusability(262144);
            }
            SideMenuAdapter menuAdapter = dialog.menuAdapter;
            if (menuAdapter != null) {
                menuAdapter.setSelection(menuAdapter.focusPos);
            }
            return;
        }
        case 18: {
            HomeMenuPage.MenuListener holder = (HomeMenuPage.MenuListener) payload;
            holder.page.menuRoot.setDescendantFocusability(262144);
            MenuItemAdapter menuAdapter = holder.page.menuAdapter;
            menuAdapter.setSelection(menuAdapter.focusPos);
            return;
        }
        case 19: {
            HomePage.FocusListener holder = (HomePage.FocusListener) payload;
            FocusHelper.changeFocus(holder.page.focusView, true, true);
            Utils.sendMsg(holder.page.handler, 57, 5000L);
            return;
        }
        case 20: {
            HomePage.ListListener holder = (HomePage.ListListener) payload;
            // Uses the same before-descendants mode as the movie page list branch.
            holder.page.listRoot.setDescendantFocusability(131072);
            HomeItemAdapter listAdapter = holder.page.listAdapter;
            listAdapter.setSelection(listAdapter.selectedPos);
            return;
        }
        case 21: {
            HotItemAdapter adapter = ((HomeHotFragment) payload).adapter;
            adapter.setSelection(adapter.selectedPos);
            return;
        }
        case 22: {
            VodMainFragment.AreaItemListener listener = (VodMainFragment.AreaItemListener) payload;
            listener.fragment.kindLeftRoot.setDescendantFocusability(262144);
            listener.fragment.kindAdapter.resumeFocusV();
            return;
        }
        case 23: {
            VodMainFragment.MovieItemListener listener = (VodMainFragment.MovieItemListener) payload;
            listener.fragment.yearRoot.setDescendantFocusability(262144);
            listener.fragment.yearAdapter.resumeFocusV();
            return;
        }
        case 24: {
            ResultPage.ResultListener holder = (ResultPage.ResultListener) payload;
            holder.page.resultRoot.setDescendantFocusability(262144);
            // Like the movie list branch, this resets to the first result, not to a saved index.
            holder.page.resultList.setSelection(0);
            return;
        }
        case 25: {
            Button button = (Button) payload;
            int code = MainActivity.zeroCode;
            ButtonUtils.setup(button);
            return;
        }
        case 26: {
            LiveAct.focusKindList((LiveAct) payload);
            return;
        }
        case 27: {
            LiveAct.FavTask task = (LiveAct.FavTask) payload;
            // Once the activity is closed nothing is touched, which avoids updating views that are
            // being torn down.
            if (!LiveAct.isClosed(task.liveAct)) {
                // The channel list is rebuilt for whichever kind index the helper holds now.
                List<Chal> list = LiveAct.getLiveHelper(task.liveAct).getChals(LiveAct.getLiveHelper(task.liveAct).getKindIndex());
                LiveAct.getListLayoutBinding(task.liveAct).chalList.setAdapter(new ChalAdapter(list));
                // Posted to the list, so it runs after the new adapter has been set.
                LiveAct.getListLayoutBinding(task.liveAct).chalList.post(new ChalFocusRunnable(task));
                // Focus moves to the kind list only when focusArea is 0 and the kind panel is
                // visible. For example, with focusArea 1 only the channel list is replaced.
                if (LiveAct.getLiveHelper(task.liveAct).focusArea == 0) {
                    if (LiveAct.getListLayoutBinding(task.liveAct).kindPanel.isShown()) {
                        LiveAct.getListLayoutBinding(task.liveAct).kindList.setSelector(R.drawable.ic_live_focus);
                        LiveAct.getListLayoutBinding(task.liveAct).kindList.setFocusable(true);
                        LiveAct.getListLayoutBinding(task.liveAct).kindList.setFocusableInTouchMode(true);
                        LiveAct.getListLayoutBinding(task.liveAct).kindList.requestFocus();
                        LiveAct.getListLayoutBinding(task.liveAct).kindList.post(new r0_2(task, 27));
                        // Once the kind list holds focus, the channel list is made unfocusable and
                        // given the selected EPG background.
                        LiveAct.getListLayoutBinding(task.liveAct).chalList.setFocusable(false);
                        LiveAct.getListLayoutBinding(task.liveAct).chalList.setFocusableInTouchMode(false);
                        LiveAct.getListLayoutBinding(task.liveAct).chalList.setSelector(R.drawable.bg_live_epg_selected);
                    }
                }
            }
            return;
        }
        case 28: {
            PlaybackAct.showVideo((PlaybackAct) payload);
            return;
        }
        default: {
            // Every unlisted action code comes here, so the payload must then be an ActListener.
            PlaybackAct.ActListener holder = (PlaybackAct.ActListener) payload;
            if (holder.act != null) {
                android.content.Intent intent = new android.content.Intent();
                intent.putExtra("INFO_KEY", UsrInfo.Ins().getErrTips());
                // -1 is RESULT_OK. The result and the INFO_KEY error-tips extra are set before
                // onBackPressed so that they are in place when the screen closes.
                holder.act.setResult(-1, intent);
                holder.act.onBackPressed();
            }
            return;
        }
        }
    }
}
