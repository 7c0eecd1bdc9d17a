/*
 * Holds app-wide state in one lazily created instance: the bound tvService, the application
 * context and a list of open BaseActivity screens. Static methods reach the instance through
 * getInstance. The nested holder class is initialized on first access, which creates the instance
 * exactly once under JVM class-initialization rules.
 */
package com.elrizo.blackpink.application;

import android.annotation.SuppressLint;
import android.content.Context;

import com.elrizo.blackpink.activity.BaseActivity;
import com.elrizo.blackpink.service.tvService;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
    private final List<BaseActivity> activities = new ArrayList<BaseActivity>();
    private tvService service;
    private Context appContext;


    private AppManager() {
    }

    public static tvService getService() {
        return getInstance().service;
    }

    public static void init(Context context) {
        getInstance().initContext(context);
    }

    public static void addActivity(BaseActivity act) {
        getInstance().activities.add(act);
    }

    public static void setService(tvService service) {
        getInstance().service = service;
    }

    public static void finishAll() {
        final List<BaseActivity> activities = getInstance().activities;
        int size = activities.size();
        // Walks from the last index down, so with no duplicate entries each removal leaves the
        // entries still to visit unshifted.
        for (int i = size - 1; i >= 0; i--) {
            BaseActivity act = activities.get(i);
            activities.remove(act);
            if (!act.isFinishing()) {
                act.finish();
            }
        }
    }

    private void initContext(Context context) {
        // Keeps the application context rather than the one passed in, so a screen passed here is
        // not held.
        appContext = context.getApplicationContext();
    }

    public static void removeActivity(BaseActivity act) {
        getInstance().activities.remove(act);
    }

    public static AppManager getInstance() {
        return SingletonHolder.instance;
    }

    @SuppressLint("StaticFieldLeak")
    private static class SingletonHolder {
        private static AppManager instance = new AppManager();
    }
}
