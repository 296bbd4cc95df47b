/*
 * Converts dp to px with rounding: 10dp at density 2.0 gives (int) 20.5 = 20 px.
 */
package com.zeus.sdk;

import android.content.Context;

public class Px2Dip {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
