/*
 * Wraps every screen's context in the app's locale before any resources are read. All teardown
 * goes through execStop and execDestroy, whose flags make onExecStop run once per stop and
 * onExecDestroy once per instance, however often they are reached. Subclasses hook in by
 * overriding the empty callbacks and by registering the Handler that gets the first-resume
 * message. changeFragment layers fragments over the content and caps the one below at STARTED.
 */
package com.renbevia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.common.LocaleUtils;

import base.BaseFragment;

import com.linklib.utils.Utils;
import com.voiceprj.datas.MeanParser;

import ui.EventRegistry;

/**
 * Base of the app's screens: runs the screen in the chosen language, and calls onExecStop and
 * onExecDestroy once each, from onStop and onDestroy or earlier through execStop and
 * execDestroy. On each resume it reports the network state to onUserInfoChecked; the first
 * resume then sends message 85 (no permission is left to ask for) to the registered handler.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Reset in onStart, so each new stop runs onExecStop again.
     */
    public boolean execStoped;
    /**
     * Never reset, so onExecDestroy runs once for the life of this instance, even when execDestroy
     * is called early and onDestroy calls it again.
     */
    public boolean execDestroyed;
    public boolean actRestarted;
    /**
     * Set on the first resume only, so later resumes skip the message.
     */
    public boolean permsChecked;
    public boolean jumped;
    public boolean exiting;
    /**
     * The first onResume sends its message to whatever is stored here at that moment, so
     * registerHandler has to run before it.
     */
    public Handler handler;

    @Override
    protected void attachBaseContext(Context base) {
        // Done here so that resources read later through this context follow the wrapped locale.
        super.attachBaseContext(LocaleUtils.applyLanguage(base, LocaleUtils.getAppLocale().toLanguageTag()));
    }

    @Override
    public void onStart() {
        execStoped = false;
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, before the one-time message below.
        onUserInfoChecked(Utils.isNetAvailable(this));
        if (!permsChecked) {
            permsChecked = true;
            Utils.sendMsg(handler, 85);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listeners are dropped before onExecStop runs.
        unregisterListeners();
        execStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        execDestroy();
    }

    public final void execStop() {
        if (!execStoped) {
            execStoped = true;
            onExecStop();
        }
    }

    public final void execDestroy() {
        if (!execDestroyed) {
            execDestroyed = true;
            onExecDestroy();
        }
    }

    public void onExecStop() {
    }

    public void onExecDestroy() {
    }

    /**
     * The login state can be read now; netAvable tells whether the network is up.
     */
    public void onUserInfoChecked(boolean netAvable) {
    }

    public void unregisterListeners() {
    }

    public void releaseResources() {
        unregisterListeners();
    }

    public void finishActivity() {
        releaseAndFinish();
    }

    public void releaseAndFinish() {
        finish();
    }

    /**
     * Called before opening another screen of the app.
     */
    public void onJump() {
        jumped = true;
    }

    /**
     * Called when the user leaves the app.
     */
    public void onExit() {
        exiting = true;
    }

    public void registerHandler(Handler h) {
        handler = h;
    }

    public boolean isActRestarted() {
        return actRestarted;
    }

    public void setActRestarted(boolean restarted) {
        actRestarted = restarted;
    }

    /**
     * Opens a voice-command target; screens that can open one override this.
     */
    public boolean handleAppLaunch(MeanParser parser, Bundle extras) {
        return false;
    }

    /**
     * Shows the fragment over the screen, on the back stack, so Back returns to what was there;
     * the fragment below is paused meanwhile and resumed when it is on top again.
     */
    public void changeFragment(BaseFragment fragment) {
        BaseFragment current = EventRegistry.getInstance().getCurFragment();
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment);
        // setMaxLifecycle only accepts a fragment of this activity's own manager, hence the added
        // and same-activity checks. When they fail, the new fragment is added and nothing is
        // capped.
        if (current != null && current.isAdded() && current.getActivity() == this) {
            transaction.setMaxLifecycle(current, Lifecycle.State.STARTED);
        }
        // commitAllowingStateLoss also works after the state is saved, but such a change can be
        // lost if the activity is recreated.
        transaction.addToBackStack(null).commitAllowingStateLoss();
    }
}
