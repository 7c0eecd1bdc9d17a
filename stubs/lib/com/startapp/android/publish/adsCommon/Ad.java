// Stand-in for the StartApp SDK, which no registry here serves: base of ads that never fill.
package com.startapp.android.publish.adsCommon;

public class Ad {
    public String getErrorMessage() {
        // This message is fixed, whereas the SDK's gives the reason of the last failed load.
        return "No ad: stand-in";
    }
}
