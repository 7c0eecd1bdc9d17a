// Stand-in for the StartApp SDK, which no registry here serves: native ads that never fill.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad {
    public StartAppNativeAd(Context context) {
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<NativeAdDetails>();
    }

    public void loadAd(NativeAdPreferences prefs, AdEventListener listener) {
        // This fails at once inside loadAd, whereas the SDK reports the result after an
        // asynchronous load.
        listener.onFailedToReceiveAd(this);
    }
}
