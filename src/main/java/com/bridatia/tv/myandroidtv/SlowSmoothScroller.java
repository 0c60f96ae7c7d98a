/*
 * Makes a list smooth scroller move slowly: its per-pixel speed is scaled by screen density, its
 * scroll time is doubled and its deceleration time is always zero.
 */
package com.bridatia.tv.myandroidtv;

import android.content.Context;
import android.util.DisplayMetrics;

import app.tv.LinearScroller;

public final class SlowSmoothScroller extends LinearScroller {

    @Override
    public final float speedPerPixel(DisplayMetrics displayMetrics) {
        // At 320 dpi this returns 0.4375, and the value gets smaller as density rises.
        return 140.0F / (float)displayMetrics.densityDpi;
    }

    @Override
    public final int snapPreference() {
        return -1;
    }

    // Twice the default scroll duration.
    @Override
    public final int scrollTime(int distance) {
        return super.scrollTime(distance) * 2;
    }

    @Override
    public final int decelerationTime(int dx) {
        return 0;
    }

    public SlowSmoothScroller(Context context) {
        super(context);
    }

}
