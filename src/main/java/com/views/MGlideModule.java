package com.views;

import android.content.Context;

import app.youtube.BackgroundTaskManager;

import com.bumptech.glide.Glide;

/**
 * Image loading state shared by the screens: the app context and task manager, and pausing of
 * image requests while a screen is in the background.
 */
public final class MGlideModule {
    public static Context appContext;
    public static Object acter;

    public static void bindTaskManager(Context context, BackgroundTaskManager manager) {
        appContext = context;
        acter = manager;
    }

    public static void setPaused(boolean paused) {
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
