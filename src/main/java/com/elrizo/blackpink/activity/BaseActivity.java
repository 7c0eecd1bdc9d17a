/*
 * Registers every screen with AppManager from onCreate until onDestroy, so a destroyed screen
 * drops out of what AppManager.finishAll can close. It also gives each screen the tvService that
 * AppManager holds.
 */
package com.elrizo.blackpink.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.elrizo.blackpink.application.AppManager;
import com.elrizo.blackpink.service.tvService;

/**
 * Base for the app's screens: each one is kept in AppManager while it exists, so that
 * AppManager.finishAll can close them all.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Runnables posted here run on the main thread, so subclasses can queue UI work from any
     * thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.removeActivity(this);
        super.onDestroy();
    }

    /**
     * The tvService that SplashActivity bound, or null before that.
     */
    public tvService getService() {
        return AppManager.getService();
    }

    public boolean isReady() {
        // False until the service is bound, so screens should check this before they call
        // getService.
        return getService() != null;
    }
}
