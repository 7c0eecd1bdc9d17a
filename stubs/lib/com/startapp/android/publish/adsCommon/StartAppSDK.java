// Stand-in for the StartApp SDK, which no registry here serves: initialisation does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, SDKAdPreferences prefs, boolean returnAds) {
    }
}
