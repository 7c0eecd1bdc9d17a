// Stand-in for the AdMob SDK, which no registry here serves: hands out rewarded ads that
// never fill.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // This gives a new instance per call, whereas the SDK hands back one shared instance.
        return new RewardedVideoAd();
    }
}
