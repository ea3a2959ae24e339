/*
 * Shows one VODKind's hot list as a seven-column grid and pages through it. VodDataManager loads
 * each page and posts the result to HotHandler. The handler replaces the adapter contents, selects
 * item 0 and updates the page label. Page requests come from two places: D-pad up and down through
 * HotSelectListener, and swipes through HotFlingListener. The three helper classes are static and
 * reach the fragment only through an owner field. onDestroy clears each owner field, so late
 * callbacks find null and stop.
 */
package app.home;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.abang.tv.R;
import com.linklib.utils.MLog;
import com.models.vod.datas.VODKind;

import base.BaseFragment;
import adapter.HotItemAdapter;
import records.HotRecordManager;
import data.VodDataManager;
import listener.OnHotItemSelectListener;
import ui.EventRegistry;
import app.common.GestureRecyclerListener;
import app.common.LocaleUtils;
import app.ui.dialog.BottomOffsetDecoration;

/**
 * 首页热播页面
 */
public final class HomeHotFragment extends BaseFragment {

    // view
    public RecyclerView recyclerView;
    /**
     * Shows the page text taken from each MSG_PAGE_DATA bundle under the page_info_key string.
     */
    public TextView pageInfoView;
    public HotItemAdapter adapter;
    /**
     * Receives MSG_PAGE_DATA and MSG_PAGE_TIPS from VodDataManager. It is created in onCreate, so
     * it already exists when onCreateView passes it to loadKind.
     */
    public HotHandler handler;
    public HotSelectListener selectListener;
    public HotFlingListener touchListener;

    /**
     * Kept across view re-creation. onCreateView inflates only when this is null, so a returning
     * fragment reuses the same hierarchy, grid and adapter.
     */
    public View rootView;

    // 频道
    public VODKind vodKind;

    /*
    数据管理
     */
    public VodDataManager dataManager;

    // For the framework, which makes the fragment again when it restores the activity.
    public HomeHotFragment() {
    }

    /**
     * Sets the kind's hot count to 28 and registers the kind with HotRecordManager before any view
     * exists. A fragment rebuilt through the empty constructor skips both steps and keeps a null
     * vodKind.
     */
    public HomeHotFragment(VODKind vodKind) {
        this.vodKind = vodKind;
        vodKind.setHotNum(28);
        // 设置热播数据
        HotRecordManager.getInstance().setHotKind(this.vodKind);
    }

    /**
     * Builds the handler and select listener here rather than in onCreateView, because the adapter
     * and the first load both need them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new HotHandler(this);
        selectListener = new HotSelectListener(this);
        // 数据管理
        dataManager = VodDataManager.getInstance();
    }

    /**
     * Every view and listener is built only while its field is null, so a second call reattaches
     * the existing objects. It loads only when the adapter is empty and vodKind is set. For
     * example, the first display with itemCount 0 starts loadKind, while a return with 28 items
     * keeps the current page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.home_hot_layout, container, false);
        }

        if(recyclerView == null) {
            recyclerView = rootView.findViewById(R.id.home_hot_rv);
            // 7列
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 7));
            // Added inside the null check, so repeated onCreateView calls don't stack the bottom
            // offset.
            recyclerView.addItemDecoration(new BottomOffsetDecoration(getContext()));
        }

        if(touchListener == null) {
            touchListener = new HotFlingListener(this, recyclerView);
            // Attached once for the same reason, since the same recyclerView is reused.
            recyclerView.addOnItemTouchListener(touchListener);
        }

        // 页码
        if(pageInfoView == null) {
            pageInfoView = rootView.findViewById(R.id.hot_home_page_v);
        }

        // 初始化adapter
        if(adapter == null) {
            adapter = new HotItemAdapter(recyclerView);
            adapter.addRvItemListener(selectListener);
            adapter.setFocusable(true);
        }
        // Runs on every call, so the reused adapter is bound again to the recycler view.
        recyclerView.setAdapter(adapter);
        if (adapter.itemCount == 0 && vodKind != null) {
            dataManager.loadKind(getContext(), vodKind, handler);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MLog.d("HomeHotPage", "onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        MLog.d("HomeHotPage", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter != null && adapter.itemCount > 0) {
            // Posted so the selection is restored after the grid has laid out. selectedPosition is
            // kept current by HotSelectListener.onItemSelected.
            recyclerView.post(() -> adapter.setSelection(adapter.selectedPosition));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Breaks every link between the fragment and its helpers. It also clears, cancels and drops
     * the shared VodDataManager instance. Pending handler messages are removed and the handler's
     * owner is set to null, so a message that still arrives is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除消息接收器
        EventRegistry.getInstance().unregister(this);
        if(adapter != null) {
            adapter.itemListener = null;
            adapter.recyclerView = null;
            adapter.clearDatas();
            adapter = null;
        }

        if(touchListener != null) {
            touchListener.release();
            touchListener = null;
        }

        if(selectListener != null) {
            // 处理内存泄露
            selectListener.owner = null;
            selectListener = null;
        }

        if(dataManager != null) {
            dataManager.clearMovies();
            dataManager.cancelLoad();
            dataManager = null;
        }

        if(handler != null) {
            // 不需要handler处理消息了
            handler.removeCallbacksAndMessages(null);
            handler.owner = null;
            handler = null;
        }

    }

    /**
     * Turns D-pad up and down into previous-page and next-page requests. lastKeyCode is -1 while
     * no key-triggered request is pending. It is set when a request is sent and reset by
     * HotHandler when page data arrives. Until then, more presses in the same direction send no
     * duplicate request.
     */
    public static final class HotSelectListener implements OnHotItemSelectListener {

        public HomeHotFragment owner;

        public int lastKeyCode;

        public HotSelectListener(HomeHotFragment owner) {
            this.owner = owner;
            this.lastKeyCode = -1;
        }

        @Override
        public void onItemSelected(int selectIndex) {
            if(owner == null) return;
            // Stores the current position so onResume can select it again.
            owner.adapter.selectedPosition = selectIndex;
        }

        @Override
        public void onItemClick(View view, int position) {
        }

        @Override
        public void onKeyEvent(int selectIndex, int keyCode) {
            if(owner == null) return;

            final VodDataManager dataManager = VodDataManager.getInstance();
            // 方向键变了，先停止之前的请求
            if(lastKeyCode != keyCode) {
                dataManager.cancelLoad();
                dataManager.resetPage();
            }

            final HomeHotFragment self = owner;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Paging down is allowed once the selection reaches focusPosition, or when
                    // focusPosition is past itemCount. For example, with focusPosition 21 and
                    // itemCount 28, index 22 pages down and index 10 does not.
                    boolean canPageDown = selectIndex >= self.adapter.focusPosition || self.adapter.focusPosition >= self.adapter.itemCount;
                    if(canPageDown && lastKeyCode != keyCode && self.vodKind != null) {
                        // 加载下页数据
                        dataManager.loadPage(self.vodKind, self.getContext(), false, false, self.handler, 3, "");
                        lastKeyCode = keyCode;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Paging up happens only when the selection is before focusPosition, and no up
                    // request is pending.
                    if(selectIndex < self.adapter.focusPosition && lastKeyCode != keyCode && self.vodKind != null) {
                        // 加载上页数据
                        dataManager.loadPage(self.vodKind, self.getContext(), true, false, self.handler, 3, "");
                        lastKeyCode = keyCode;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemCleared() {
        }
    }

    /**
     * Created in onCreate without a looper argument, so it runs messages on the thread that
     * created it. It returns early once onDestroy has set owner to null.
     */
    public static final class HotHandler extends Handler{
        public HomeHotFragment owner;

        public HotHandler(HomeHotFragment owner) {
            this.owner = owner;
        }
        @Override
        public void handleMessage(Message msg) {
            if(owner == null) return;
            switch (msg.what) {
                // 翻页数据
                case VodDataManager.MSG_PAGE_DATA:
                    // lastKeyCode is reset further down even when the bundle is null, so key
                    // paging is re-enabled after every page message.
                    Bundle bundle = msg.getData();
                    if(bundle != null) {
                        final HomeHotFragment owner = this.owner;
                        if(owner.adapter != null) {
                            final HotItemAdapter adapter = owner.adapter;
                            // Each page replaces the whole list rather than appending to it. A
                            // null list yields itemCount 0.
                            adapter.clearDatas();
                            adapter.movies = bundle.getParcelableArrayList(owner.getString(R.string.load_datas));
                            adapter.itemCount = adapter.movies == null ? 0 : adapter.movies.size();
                            adapter.notifyDataSetChanged();
                            // Posted so item 0 is selected after notifyDataSetChanged has rebuilt
                            // the rows.
                            adapter.recyclerView.post(() -> adapter.setSelection(0));
                            Resources res = owner.getResources();
                            // 更新页码显示
                            owner.pageInfoView.setText(bundle.getString(res.getString(R.string.page_info_key)));
                        }
                    }

                    // 重置按键记录
                    owner.selectListener.lastKeyCode = -1;
                    break;
                // 提示信息
                case VodDataManager.MSG_PAGE_TIPS:
                    // Shows a toast only when the bundle has an int array of exactly four entries;
                    // otherwise the text is dropped. Entry 0 is tested for Gravity.TOP. TOP (0x30)
                    // gives a top-centred toast. BOTTOM (0x50) gives 0x50 & 0x30 = 0x10, which
                    // fails the test, so the toast stays bottom-centred. Entries 2 and 3 go to
                    // showCustomToast, and entry 1 is not read.
                    bundle = msg.getData();
                    if(bundle != null) {
                        final HomeHotFragment owner = this.owner;
                        String content = bundle.getString(owner.getString(R.string.info_key));
                        int[] toastParams = bundle.getIntArray(owner.getString(R.string.toast_params_key));
                        if(toastParams != null && toastParams.length == 4) {
                            int gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
                            if((toastParams[0] & Gravity.TOP) == Gravity.TOP) {
                                gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                            }

                            LocaleUtils.showCustomToast(owner.getActivity(), content, gravity, 0, toastParams[2], toastParams[3]);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Turns swipes into page requests. Unlike the key path, each swipe cancels and resets first,
     * then sends a new request with no pending-request guard. Swiping up loads the previous page
     * and swiping down loads the next.
     */
    public static final class HotFlingListener extends GestureRecyclerListener{

        public HomeHotFragment owner;
        public HotFlingListener(HomeHotFragment owner, RecyclerView recyclerView) {
            super(recyclerView);
            this.owner = owner;
        }

        @Override
        public void onItemClick(View itemView) {

        }

        @Override
        public void onItemLongPress(View itemView) {
        }

        @Override
        public void onSwipeUp() {
            MLog.d("HomeHotPage", "onFlingUp");
            final VodDataManager dataManager = VodDataManager.getInstance();
            dataManager.cancelLoad();
            dataManager.resetPage();
            final HomeHotFragment owner = this.owner;
            // 向上加载上页数据
            if(owner.vodKind != null) {
                dataManager.loadPage(owner.vodKind, owner.getContext(), true, false, owner.handler, 3, "");
            }
        }

        @Override
        public void onSwipeDown() {
            final VodDataManager dataManager = VodDataManager.getInstance();
            dataManager.cancelLoad();
            dataManager.resetPage();
            final HomeHotFragment owner = this.owner;
            // 加载下页数据
            if(owner.vodKind != null) {
                dataManager.loadPage(owner.vodKind, owner.getContext(), false, false, owner.handler, 3, "");
            }
        }

        /**
         * Clears owner after the superclass release, which onDestroy calls before dropping this
         * listener.
         */
        @Override
        public void release() {
            super.release();
            owner = null;
        }
    }
}
