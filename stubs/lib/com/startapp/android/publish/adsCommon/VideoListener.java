// Stand-in for the StartApp SDK, which no registry here serves: video ad callback.
package com.startapp.android.publish.adsCommon;

public interface VideoListener {
    void onVideoCompleted();
}
