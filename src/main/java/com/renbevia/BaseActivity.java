package com.renbevia;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import app.common.LocaleUtils;

import base.BaseFragment;

import com.voiceprj.datas.MeanParser;

/**
 * Base of the app's screens: runs the screen in the chosen language, and calls onExecStop and
 * onExecDestroy once each, from onStop and onDestroy or earlier through execStop and
 * execDestroy.
 */
public class BaseActivity extends FragmentActivity {
    public boolean execStoped;
    public boolean execDestroyed;
    public boolean actRestarted;
    public Handler handler;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleUtils.applyLanguage(base, LocaleUtils.getAppLocale().toLanguageTag()));
    }

    @Override
    public void onStart() {
        execStoped = false;
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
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
    public boolean handleAppLunch(MeanParser parser, Bundle extras) {
        return false;
    }

    /**
     * Shows the fragment over the screen, on the back stack, so Back returns to what was there.
     */
    public void changeFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }
}
