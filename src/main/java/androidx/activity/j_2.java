/*
 * Runnable that performs one of many UI actions on a target object, chosen by kind; the type the
 * target must have depends on that kind. Many cases restore focus by reopening a container to
 * child focus and then reselecting a list's stored index or focusing a view. If the target's real
 * type doesn't match its kind, the cast fails with a ClassCastException when the runnable runs.
 */
package androidx.activity;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.s0_2;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.core.widget.ContentLoadingProgressBar;

import com.android.abang.tv.R;
import com.datas.live.Chal;
import com.google.android.material.internal.z_2;
import com.google.android.material.search.SearchView;
import com.linklib.utils.Utils;
import com.renbevia.MainActivity;
import com.renbevia.crlive.CRLiveAct;
import com.renbevia.live.LiveAct;
import com.renbevia.playback.PlaybackAct;
import com.utils.AppMain;

import adapters.ListPickerAdapter;
import adapters.MovieAdapter;
import catalog.KindAdapter;
import catalog.KindPanel;
import app.common.LocaleUtils;
import app.ui.dialog.PayExpireTipsDialog;
import focus.FocusHelper;
import home.Grid;
import home.PlayerPage;
import home.Section;
import app.home.VodMainFragment;
import lists.ItemList;
import lists.SelectableList;
import pages.BrowseFragment;
import pages.Page;
import pages.YearFragment;
import panels.ListPanel;
import pickers.ListPicker;
import tips.MainTipHelper;
import viewutil.ViewFocus;
import widgets.FocusListView;
import widgets.GridListView;

import java.util.Objects;

public final class j_2 implements Runnable {
    public final int kind;
    public final Object target;

    public j_2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Runs the executor's pending runnable d at most once and then clears it. If the
                // runnable throws, d stays set, because the clear comes after the call.
                ComponentActivity.e_2 executor = (ComponentActivity.e_2) this.target;
                Runnable runnable = executor.d;
                if (runnable != null) {
                    runnable.run();
                    executor.d = null;
                    return;
                }
                return;
            case 1:
                ((Toolbar) this.target).p();
                return;
            case 2:
                ((s0_2) this.target).a();
                return;
            case 3:
                Carousel carousel = (Carousel) this.target;
                carousel.s.setTransitionDuration(carousel.F);
                // Picks the target by comparing E with r, using the duration F set just above. For
                // example, E = 2 and r = 5 passes x to s.M, while E = 5 and r = 5 passes y.
                if (carousel.E < carousel.r) {
                    carousel.s.M(carousel.x, carousel.F);
                    return;
                } else {
                    carousel.s.M(carousel.y, carousel.F);
                    return;
                }
            case 4:
                ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) this.target;
                int progressBarState = ContentLoadingProgressBar.e;
                Objects.requireNonNull(progressBar);
                System.currentTimeMillis();
                // 0 is View.VISIBLE, so this shows the progress bar.
                progressBar.setVisibility(0);
                return;
            case 6:
                SearchView searchView = (SearchView) this.target;
                // Focus leaves l first, then v takes focus if it is present, and finally l and B
                // are passed to z_2.i.
                searchView.l.clearFocus();
                View focusView = searchView.v;
                if (focusView != null) {
                    focusView.requestFocus();
                }
                z_2.i(searchView.l, searchView.B);
                return;
            case 7:
                KindPanel.FocusCallback kindCallback = (KindPanel.FocusCallback) this.target;
                // 262144 is ViewGroup.FOCUS_AFTER_DESCENDANTS. The container is reopened to child
                // focus before setSelection reapplies the kind list's saved selectedIndex.
                kindCallback.parent.listContainer.setDescendantFocusability(262144);
                SelectableList selectableList = kindCallback.parent.kindList;
                selectableList.setSelection(selectableList.selectedIndex);
                return;
            case 8:
                ItemList itemList = ((KindAdapter) this.target).itemList;
                // Reapplies the item list's own selectedIndex, so the previous selection is
                // restored rather than moved.
                itemList.setSelection(itemList.selectedIndex);
                return;
            case 9:
                KindAdapter.KindItemHolder kindItemHolder = (KindAdapter.KindItemHolder) this.target;
                kindItemHolder.parent.rootView.setDescendantFocusability(262144);
                // Only the first view gets true for both flags; the second and third views get
                // false as the last argument.
                FocusHelper.setViewFocus(kindItemHolder.parent.firstView, true, true);
                FocusHelper.setViewFocus(kindItemHolder.parent.secondView, true, false);
                FocusHelper.setViewFocus(kindItemHolder.parent.thirdView, true, false);
                return;
            case 10:
                VodMainFragment vodFragment = (VodMainFragment) this.target;
                vodFragment.menuView.setShown(false);
                // 131072 is FOCUS_BEFORE_DESCENDANTS, so once the menu is hidden the container may
                // take focus ahead of its children, and then the default view is focused.
                vodFragment.mainContainer.setDescendantFocusability(131072);
                LocaleUtils.setViewFocus(vodFragment.defaultFocusView, true, true);
                return;
            case 11:
                VodMainFragment.ItemHolder itemHolder = (VodMainFragment.ItemHolder) this.target;
                itemHolder.parent.menuView.setShown(false);
                itemHolder.parent.mainContainer.setDescendantFocusability(131072);
                // Same steps as the fragment case above, except that focus goes to backupFocusView
                // instead of defaultFocusView.
                LocaleUtils.setViewFocus(itemHolder.parent.backupFocusView, true, true);
                return;
            case 12:
                Section section = (Section) this.target;
                int sectionType = Section.TYPE;
                // Only clears the section's pending flag.
                section.pending = false;
                return;
            case 13:
                PlayerPage.UiCallback.applyState((PlayerPage.UiCallback) this.target);
                return;
            case 14:
                Grid grid = (Grid) this.target;
                int gridTag = Grid.TAG_ID;
                MovieAdapter movieAdapter = grid.movieAdapter;
                // Reselects the movie adapter at its stored index.
                movieAdapter.setSelection(movieAdapter.selectedIndex);
                return;
            case 15:
                ListPicker.Holder pickerHolder = (ListPicker.Holder) this.target;
                // Same order as the kind-list case: the picker container is reopened to child
                // focus before the adapter's stored index is reselected.
                pickerHolder.parent.container.setDescendantFocusability(262144);
                ListPickerAdapter pickerAdapter = pickerHolder.parent.pickerAdapter;
                pickerAdapter.setSelection(pickerAdapter.selectedIndex);
                return;
            case 16:
                BrowseFragment.Pending pendingTask = (BrowseFragment.Pending) this.target;
                pendingTask.parent.listLayout.setDescendantFocusability(262144);
                Objects.requireNonNull(pendingTask.parent);
                Objects.requireNonNull(pendingTask.parent);
                throw null;
            case 17:
                ViewFocus.setViewFocus(((BrowseFragment.EntryTask) this.target).parent.entryView, true, true);
                return;
            case 18:
                Page page = (Page) this.target;
                // Reopens the page layout to child focus, then focuses the page's default view.
                page.mainLayout.setDescendantFocusability(262144);
                ViewFocus.setViewFocus(page.defaultFocusView, true, true);
                return;
            case 19:
                FocusListView yearList = ((YearFragment) this.target).yearList;
                yearList.setSelection(yearList.selectedIndex);
                return;
            case 20:
                YearFragment.MainHandler mainHandler = (YearFragment.MainHandler) this.target;
                mainHandler.parent.yearLayout.setDescendantFocusability(262144);
                // Both the main-handler path and the item-listener path reopen yearLayout and then
                // call resumeFocusV on the year list.
                mainHandler.parent.yearList.resumeFocusV();
                return;
            case 21:
                YearFragment.YearItemListener yearItemListener = (YearFragment.YearItemListener) this.target;
                yearItemListener.parent.yearLayout.setDescendantFocusability(262144);
                yearItemListener.parent.yearList.resumeFocusV();
                return;
            case 22:
                ListPanel.RestoreTask restoreTask = (ListPanel.RestoreTask) this.target;
                restoreTask.parent.container.setDescendantFocusability(262144);
                GridListView gridList = restoreTask.parent.gridList;
                // Restores child focus on the panel container, then reselects the grid list at its
                // stored index.
                gridList.setSelection(gridList.selectedIndex);
                return;
            case 23:
                // Kinds 23 and 25 pass the target straight to a static method of its activity
                // class.
                MainActivity.handleDelayedTask((MainActivity) this.target);
                return;
            case 24:
                MainTipHelper.showTip(MainActivity.getTipView(((MainActivity.InitCallback) this.target).activity));
                return;
            case 25:
                CRLiveAct.handleLoadError((CRLiveAct) this.target);
                return;
            case 26:
                Chal chal = (Chal) this.target;
                int menuState = LiveAct.ChannelMenu.STATE;
                // Builds the toast text from the channel name and the fav_add string through
                // AppMain.toSer, then shows it through LiveAct.
                LiveAct.showToast(AppMain.toSer(chal.getName(), AppMain.res().getString(R.string.fav_add)));
                return;
            case 27:
                PlaybackAct.KeyHandler keyHandler = (PlaybackAct.KeyHandler) this.target;
                // Does nothing if the week view is null. Otherwise it reopens the week layout with
                // FOCUS_BEFORE_DESCENDANTS and passes the week view's current selection index back
                // to selkCurDate.
                if (PlaybackAct.getWeekView(keyHandler.activity) != null) {
                    PlaybackAct.getWeekLayout(keyHandler.activity).setDescendantFocusability(131072);
                    PlaybackAct.getWeekView(keyHandler.activity).selkCurDate(PlaybackAct.getWeekView(keyHandler.activity).getWeekSelIndex());
                    return;
                }
                return;
            default:
                // The default branch also receives kind 5, which has no case of its own, and any
                // kind above 27, so those targets must be Buttons.
                Button tvInfo = (Button) this.target;
                int dialogState = PayExpireTipsDialog.STATE_NONE;
                Utils.changeViewFocus(tvInfo, true, true);
                return;
        }
    }
}
