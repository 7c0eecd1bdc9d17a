// Stand-in for the AdMob SDK, which no registry here serves: the reward of a rewarded video.
package com.google.android.gms.ads.reward;

/**
 * This lacks the SDK's getType and getAmount.
 */
public interface RewardItem {
}
