// Stand-in for ExoPlayer's util (a: the user agent), which no registry here serves.
package com.google.android.exoplayer2.k;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class w {

    // The application's name with its version and the Android release.
    public static String a(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        return applicationName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
