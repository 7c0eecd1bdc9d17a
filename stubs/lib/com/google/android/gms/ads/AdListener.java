// Stand-in for the AdMob SDK, which no registry here serves: ad callbacks, all empty.
package com.google.android.gms.ads;

/**
 * This lacks the SDK's other callbacks, such as onAdLoaded and onAdOpened.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
