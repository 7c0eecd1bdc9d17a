// Stand-in for the StartApp SDK, which no registry here serves: one native ad's content.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;

public interface NativeAdDetails {
    String getTitle();

    float getRating();

    String getCategory();

    Bitmap getImageBitmap();

    void sendImpression(Context context);

    void sendClick(Context context);
}
