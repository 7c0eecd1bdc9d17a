// Stand-in for the AdMob SDK, which no registry here serves: an empty ad request.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder() {
        }

        /**
         * This builder has no setters, whereas the SDK's builder adds keywords or test devices.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
