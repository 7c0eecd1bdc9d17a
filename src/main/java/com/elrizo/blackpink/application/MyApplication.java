/*
 * Application entry point that records itself as a static instance, initializes AppManager and
 * builds ExoPlayer data source factories. onCreate sets userAgent, so the factory methods need to
 * run after it; before then userAgent is still null.
 */
package com.elrizo.blackpink.application;

import android.app.Application;
import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

public class MyApplication extends Application {

    private static  MyApplication instance;

    public MyApplication() {
        // The framework constructs the Application before onCreate, so getInstance returns this
        // object from then on.
        instance = this;
    }

    public static Context getInstance() {
        return instance;
    }

    protected String userAgent;

    public DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter,
                createHttpDataSourceFactory(bandwidthMeter));

    }

    public HttpDataSource.Factory createHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Uses 8000 ms connect and read timeouts and allows redirects that cross between http and
        // https.
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter, 8000, 8000, true);
    }

    public boolean hasExtensions() {
        return "".equals("withExtensions");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppManager.init(this);
        try {
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        userAgent = Util.getUserAgent(this, "JW Player SDK");
    }

}
