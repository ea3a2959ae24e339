/*
 * Static state the screens use to drive Glide. Binding stores the application context and the task
 * manager; setPaused pauses or resumes all Glide requests for that context; loadHomeData binds and
 * then starts the home kinds load.
 */
package com.views;

import android.content.Context;

import app.youtube.BackgroundTaskManager;

import com.bumptech.glide.Glide;
import com.renbevia.BaseActivity;

import data.VodDataManager;

import java.util.List;

/**
 * Image loading state shared by the screens: the app context and task manager, and pausing of
 * image requests while a screen is in the background.
 */
public final class MGlideModule {
    public static Context appContext;
    public static Object acter;
    public static List<String> imgUrls;
    public static Object listener;

    public static void bindTaskManager(Context context, BackgroundTaskManager manager) {
        // The application context is kept rather than the screen, so the static field does not
        // hold on to a finished activity.
        appContext = context.getApplicationContext();
        acter = manager;
    }

    /**
     * Binds like bindTaskManager and loads the home kinds, which come to the screen's handler as
     * message 28.
     */
    public static void loadHomeData(Context context, BackgroundTaskManager manager) {
        bindTaskManager(context, manager);
        // context must be a BaseActivity, or the cast fails.
        VodDataManager.getInstance().loadHomeKinds(context, ((BaseActivity) context).handler);
    }

    public static void setPaused(boolean paused) {
        // Before the first bind there is no context, so the call does nothing.
        if (appContext == null) {
            return;
        }
        if (paused) {
            Glide.with(appContext).pauseRequests();
        } else {
            Glide.with(appContext).resumeRequests();
        }
    }
}
