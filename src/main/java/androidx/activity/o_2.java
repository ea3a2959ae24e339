/*
 * Runnable that performs one of many small actions on a target chosen by kind: widget refreshes in
 * library components, an animation start, and, for app screens, mostly focus restoration,
 * reselection of stored list indices and data loading. The type the target must have depends on
 * the kind, and a mismatch fails with a ClassCastException when the runnable runs.
 */
package androidx.activity;

import android.animation.AnimatorSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.datas.live.RecomAdapter;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.textfield.TextInputLayout;
import com.linklib.utils.Utils;
import com.renbevia.MainActivity;
import com.renbevia.crlive.CRLiveAct;

import adapters.HostListAdapter;
import catalog.KindAdapter;
import catalog.KindPanel;
import app.common.LocaleUtils;
import data.DataCenter;
import focus.FocusHelper;
import home.DetailFragment;
import home.Grid;
import home.PlayerPage;
import app.home.VodMainFragment;
import lists.GroupList;
import pages.BrowseFragment;
import pages.Page;
import pages.YearFragment;
import pickers.PickerHost;
import screens.InfoFragment;
import viewutil.ViewFocus;
import widgets.GridListView;
import widgets.IndexListView;

public final class o_2 implements Runnable {
    public final int kind;
    public final Object target;

    public o_2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                p_2.a((p_2) this.target);
                return;
            // Kinds 1 to 3, 6 and 7 only forward to a single method on the target.
            case 1:
                ((Toolbar) this.target).c();
                return;
            case 2:
                RecomAdapter.notifyChanged((RecomAdapter) this.target);
                return;
            case 3:
                ((CarouselLayoutManager) this.target).C1();
                return;
            case 4:
                w4.c_2 pendingCall = (w4.c_2) this.target;
                w4.c_2.a_2 listener = pendingCall.a;
                if (listener != null) {
                    // The pending call is delivered only when its listener a is set, passing b, c
                    // and true; otherwise this run does nothing.
                    listener.c(pendingCall.b, pendingCall.c, true);
                    return;
                }
                return;
            case 5:
                com.google.android.material.search.q_2 searchHelper = (com.google.android.material.search.q_2) this.target;
                // The m_2 listener is attached to the animator set from g(true) before start, so
                // it is registered for the whole run.
                AnimatorSet animatorSet = searchHelper.g(true);
                animatorSet.addListener(new com.google.android.material.search.m_2(searchHelper));
                animatorSet.start();
                return;
            case 6:
                ((TextInputLayout) this.target).f.requestLayout();
                return;
            case 7:
                ((com.google.android.material.timepicker.a_2) this.target).t();
                return;
            case 8:
                FocusHelper.setViewFocus(((KindPanel.ItemCallback) this.target).parent.focusView, true, true);
                return;
            case 9:
                GroupList groupList = ((KindAdapter) this.target).groupList;
                // Reselects the group list at its stored index.
                groupList.setSelection(groupList.selectedIndex);
                return;
            // Unlike the other list cases, this resets the item list to index 0 instead of
            // restoring a saved index.
            case 10:
                ((KindAdapter.ResetTask) this.target).parent.itemList.setSelection(0);
                return;
            case 11:
                VodMainFragment vodFragment = (VodMainFragment) this.target;
                // Here the container gets FOCUS_AFTER_DESCENDANTS (262144) and the menu is left
                // alone. Kinds 13, 21 and 23 instead hide the menu and use
                // FOCUS_BEFORE_DESCENDANTS.
                vodFragment.mainContainer.setDescendantFocusability(262144);
                LocaleUtils.setViewFocus(vodFragment.defaultFocusView, true, true);
                return;
            case 12:
                LocaleUtils.setViewFocus(((VodMainFragment.FocusTask) this.target).parent.defaultFocusView, true, true);
                return;
            case 13:
                VodMainFragment.ResetTask resetTask = (VodMainFragment.ResetTask) this.target;
                resetTask.parent.menuView.setShown(false);
                resetTask.parent.mainContainer.setDescendantFocusability(131072);
                LocaleUtils.setViewFocus(resetTask.parent.defaultFocusView, true, true);
                return;
            case 14:
                DetailFragment.FocusTask detailTask = (DetailFragment.FocusTask) this.target;
                // 393216 is ViewGroup.FOCUS_BLOCK_DESCENDANTS. Unlike the other focus cases, this
                // one closes the content layout to child focus before resumeFocusV runs on the
                // episode list.
                detailTask.parent.contentLayout.setDescendantFocusability(393216);
                detailTask.parent.episodeList.resumeFocusV();
                return;
            case 15:
                PlayerPage playerPage = (PlayerPage) this.target;
                PlayerPage.Companion companion = PlayerPage.Companion;
                LinearLayout fullScreenV = playerPage.fullScreenV;
                // Focuses the full-screen view with both flags set to true.
                LocaleUtils.setViewFocus(fullScreenV, true, true);
                return;
            case 16:
                PlayerPage.UiCallback.applyFocus((PlayerPage.UiCallback) this.target);
                return;
            case 17:
                Grid.LoadTask.deliver((Grid.LoadTask) this.target);
                return;
            case 18:
                PickerHost host = (PickerHost) this.target;
                ViewGroup container = host.container;
                // The container and the adapter are null-checked separately: a missing adapter
                // still leaves the container reopened to child focus, and a missing container
                // still allows reselection.
                if (container != null) {
                    container.setDescendantFocusability(262144);
                }
                HostListAdapter hostAdapter = host.hostAdapter;
                if (hostAdapter != null) {
                    hostAdapter.setSelection(hostAdapter.selectedIndex);
                    return;
                }
                return;
            case 19:
                BrowseFragment.Pending pending = (BrowseFragment.Pending) this.target;
                BrowseFragment browseFragment = pending.parent;
                // A null lastFocusView is replaced by defaultFocusView and kept in the field, so
                // later runs reuse it until something else sets lastFocusView.
                if (browseFragment.lastFocusView == null) {
                    browseFragment.lastFocusView = browseFragment.defaultFocusView;
                }
                browseFragment.rootLayout.setDescendantFocusability(262144);
                ViewFocus.setViewFocus(pending.parent.lastFocusView, true, true);
                return;
            case 20:
                BrowseFragment.Focus browseFocus = (BrowseFragment.Focus) this.target;
                // Reopens the grid layout to child focus, then reselects the grid list at its
                // stored index.
                browseFocus.parent.gridLayout.setDescendantFocusability(262144);
                GridListView gridList = browseFocus.parent.gridList;
                gridList.setSelection(gridList.selectedIndex);
                return;
            case 21:
                Page page = (Page) this.target;
                page.menuView.setShown(false);
                page.mainLayout.setDescendantFocusability(131072);
                ViewFocus.setViewFocus(page.defaultFocusView, true, true);
                return;
            case 22:
                Page.FocusTask pageTask = (Page.FocusTask) this.target;
                ViewFocus.setViewFocus(pageTask.parent.infoView, true, true);
                // After the info view takes focus, message 57 is sent to the page handler with the
                // argument 5000L through Utils.sendMsg.
                Utils.sendMsg(pageTask.parent.handler, 57, 5000L);
                return;
            case 23:
                Page.Tab tab = (Page.Tab) this.target;
                // Same sequence as the Page case: hide the menu, let the layout take focus before
                // its children, then focus the default view.
                tab.parent.menuView.setShown(false);
                tab.parent.mainLayout.setDescendantFocusability(131072);
                ViewFocus.setViewFocus(tab.parent.defaultFocusView, true, true);
                return;
            case 24:
                IndexListView typeList = ((YearFragment) this.target).typeList;
                typeList.setSelection(typeList.selectedIndex);
                return;
            case 25:
                YearFragment.FlingListener flingListener = (YearFragment.FlingListener) this.target;
                flingListener.parent.typeLayout.setDescendantFocusability(262144);
                // The fling path reopens typeLayout but resumes focus on areaList, not typeList.
                flingListener.parent.areaList.resumeFocusV();
                return;
            case 26:
                YearFragment.YearItemListener yearItemListener = (YearFragment.YearItemListener) this.target;
                yearItemListener.parent.resultLayout.setDescendantFocusability(262144);
                // Reopens resultLayout, then resets the result list to its first row.
                yearItemListener.parent.resultList.setSelection(0);
                return;
            case 27:
                ((InfoFragment) this.target).focusTarget.requestFocus();
                return;
            case 28:
                MainActivity.InitCallback initCallback = (MainActivity.InitCallback) this.target;
                // Starts a load on the activity's loader, passing the activity, DataCenter's
                // query(0, 101) result and the activity's listener.
                MainActivity.getLoader(initCallback.activity).load(initCallback.activity, DataCenter.get().query(0, 101), MainActivity.getListener(initCallback.activity));
                return;
            default:
                // The default branch handles kind 29 and every other unlisted kind, including
                // negative ones, by passing the target to CRLiveAct.handleRoomClosed.
                CRLiveAct.handleRoomClosed((CRLiveAct) this.target);
                return;
        }
    }
}
