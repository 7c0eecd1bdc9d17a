package com.elrizo.blackpink.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ImageRequestFactory {
    private final com.a.a.a.a_2 requestFactory = com.a.a.a.a_2.a;
    private final Context context;

    public ImageRequestFactory(Context context) {
        this.context = context;
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales by display density and truncates, so 80dp at density 2.0 gives 160px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    /**
     * The size of 80 is converted from dp to pixels before it is passed on.
     */
    public com.a.a.a_2 createRequest(String url) {
        return com.a.a.a_2.a()
                .c().a(dpToPx(80))
                .b().a()
                .d().a(url, requestFactory.a(url));
    }
}
