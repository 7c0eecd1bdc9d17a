package com.elrizo.blackpink.application;

import android.app.Application;
import android.content.Context;

import com.google.android.exoplayer2.j.f;
import com.google.android.exoplayer2.j.k;
import com.google.android.exoplayer2.j.m;
import com.google.android.exoplayer2.j.o;
import com.google.android.exoplayer2.j.q;
import com.google.android.exoplayer2.k.w;

public class MyApplication extends Application {

    private static  MyApplication instance;

    /**
     * Set in the constructor, so getInstance is non-null as soon as the Application exists, even
     * before onCreate.
     */
    public MyApplication() {
        instance = this;
    }

    public static Context getInstance() {
        return instance;
    }

    protected String userAgent;

    public f.a_2 createDataSourceFactory(k bandwidthMeter) {
        return new m(this, bandwidthMeter,
                createHttpDataSourceFactory(bandwidthMeter));

    }

    /**
     * Uses userAgent, which stays null until onCreate has run.
     */
    public q.b_2 createHttpDataSourceFactory(k bandwidthMeter) {
        return new o(userAgent, bandwidthMeter, 8000, 8000, true);
    }

    public boolean hasExtensions() {
        return "".equals("withExtensions");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // AppManager gets the context before any activity registers itself.
        AppManager.init(this);
        try {
            // Loading the class here runs its static initialiser on the main thread.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        userAgent = w.a(this, "JW Player SDK");
    }

}
