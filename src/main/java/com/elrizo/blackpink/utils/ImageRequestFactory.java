/*
 * Builds rectangular text drawables with an 80 dp, upper-cased font. Each background color is
 * chosen by the MATERIAL ColorGenerator from the text itself.
 */
package com.elrizo.blackpink.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

public class ImageRequestFactory {
    private final ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
    private final Context context;

    public ImageRequestFactory(Context context) {
        this.context = context;
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scales dp by the display density; e.g. 80 dp at density 2.0 gives 160 px, truncated to
        // an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public TextDrawable createRequest(String text) {
        return TextDrawable.builder()
                .beginConfig().fontSize(dpToPx(80))
                .toUpperCase().endConfig()
                .rect().build(text, colorGenerator.getColor(text));
    }
}
