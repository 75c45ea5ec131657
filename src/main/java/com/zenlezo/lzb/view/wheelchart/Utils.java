package com.zenlezo.lzb.view.wheelchart;

import android.content.Context;

/**
 * Screen size and unit helpers for the wheel chart.
 */
public class Utils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
