// Stand-in for the StartApp SDK, which no registry here serves: a full-screen ad that never
// fills and shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public enum AdMode { AUTOMATIC, REWARDED_VIDEO }

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public static void onBackPressed(Context context) {
    }

    public static boolean showAd(Context context) {
        return false;
    }

    public boolean showAd() {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void setVideoListener(VideoListener listener) {
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        // This fails at once inside loadAd, whereas the SDK calls back after loading.
        listener.onFailedToReceiveAd(this);
    }
}
