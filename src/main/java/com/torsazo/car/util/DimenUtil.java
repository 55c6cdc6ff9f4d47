/*
 * Both entry points do the same conversion; toPixels only widens an int dp.
 */
package com.torsazo.car.util;

import android.content.Context;

/**
 * dp to pixels for the screen's density, rounded.
 */
public class DimenUtil {

    public static int dpToPx(Context context, float dp) {
        // e.g. 1.5 dp at density 2.0 gives 3 px; 0.3 dp at density 1.5 gives 0.45, which rounds to
        // 0.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int toPixels(Context context, int dp) {
        return dpToPx(context, dp);
    }
}
