// Stand-in for the AdMob SDK, which no registry here serves: a rewarded video that never fills.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final int ERROR_NO_FILL = 3;

    private RewardedVideoAdListener listener;

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        if (listener != null) {
            // This fails at once inside loadAd, whereas the SDK reports load results
            // asynchronously.
            listener.onRewardedVideoAdFailedToLoad(ERROR_NO_FILL);
        }
    }

    public void destroy(Context context) {
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }
}
