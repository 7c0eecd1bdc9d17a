/*
 * Callbacks for taps, vertical edge scrolls and horizontal swipes, fired by SwipeDetector.
 */
package com.elrizo.blackpink.activity;

public interface GestureListener {
    void onSingleTap();
    void onSideScroll(float distanceLR, int LeftOrRight);
    void onHorizontalSwipe(boolean left);
}
