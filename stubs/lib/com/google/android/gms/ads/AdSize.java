// Stand-in for the AdMob SDK, which no registry here serves: banner size marker.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * This carries no width or height, unlike the SDK's sizes.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
