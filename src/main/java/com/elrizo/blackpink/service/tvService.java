/*
 * An Android bound service that relays calls to one registered listener. A client binds, receives
 * a LocalBinder, calls getService to reach this instance, then calls setListener. After that,
 * TitleBar.setTitle forwards text to onResult and notifyListeners calls onFinished. Both do
 * nothing when no listener is set. onDestroy passes null to AppManager.setService before the
 * service ends.
 */
package com.elrizo.blackpink.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.elrizo.blackpink.application.AppManager;

public class tvService extends Service {

    private ServiceListener listener;

    public ServiceListener getListener() {
        return listener;
    }

    public void setListener(ServiceListener listener) {
        this.listener = listener;
    }

    /**
     * Tells the listener that the favourites changed.
     */
    public void notifyListeners() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    public TitleBar getTitleBar() {
        // Each call returns a new TitleBar. As an inner class it reads the listener current when
        // setTitle runs, not when the TitleBar was made.
        return new TitleBar();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        AppManager.setService(null);
        super.onDestroy();
        Log.i("Service", "onDestroy: " + getClass().getSimpleName());
    }

    /**
     * The title shown by the screen that listens: setTitle hands the text to its onResult.
     */
    public class TitleBar {

        public void setTitle(String title) {
            if (listener != null) {
                listener.onResult(title);
            }
        }
    }

    public class LocalBinder extends Binder {

        public tvService getService() {
            return tvService.this;
        }

    }

}
