/*
 * Turns GestureDetector scroll and tap callbacks into GestureListener calls. onScroll measures the
 * whole drag from the first touch rather than the per-event delta. A move over 50 pixels along the
 * dominant axis counts. Horizontal moves become swipes, and vertical moves count only when they
 * start in the left or right fifth of the screen. Screen size is read from the WindowManager on
 * each call.
 */
package com.elrizo.blackpink.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

public class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

    private Context ctx;
    private GestureListener listener;

    public SwipeDetector(Context ctx, GestureListener listener) {
        super();
        this.ctx = ctx;
        this.listener = listener;
    }

    private static int getScreenWidth(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private static int getScreenHeight(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        float disx = e1.getRawX() - e2.getRawX();
        float disy = e1.getRawY() - e2.getRawY();
        if (Math.abs(disx) > Math.abs(disy)) {
            if (Math.abs(disx) > 50) {
                // Passes true when the finger moved left, because disx is then positive.
                listener.onHorizontalSwipe(disx > 0);
                return true;
            }
        } else {
            if (Math.abs(disy) > 50) {
                if (e1.getX() < getScreenWidth(ctx) * 1.0 / 5) { //Left side
                    // Passes the drag as a fraction of screen height, positive when dragging
                    // upward: a 480 px upward drag on a 1920 px screen gives 0.25; 1 marks the
                    // left edge, 2 the right.
                    listener.onSideScroll(disy / getScreenHeight(ctx), 1);
                    return true;
                } else if (e1.getX() > getScreenWidth(ctx) * 4.0 / 5) { //Right side
                    listener.onSideScroll(disy / getScreenHeight(ctx), 2);
                    return true;
                }
            }
        }
        // Every scroll is reported as consumed, even a short one or one that starts mid-screen.
        return true;
    }

//TAP

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        listener.onSingleTap();
        return true;
    }
}
