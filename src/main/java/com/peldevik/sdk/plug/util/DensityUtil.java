/*
 * Converts a dp value, passed in the pixel parameter, to pixels using the display density.
 */
package com.peldevik.sdk.plug.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DensityUtil {
    // 根据屏幕密度把 dp 值换算成 px
    public static int dipToPx(Context context, int pixel) {
        // 获取屏幕密度
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        float scale = displayMetrics.density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, so the result is 5.
        return (int) (pixel * scale + 0.5f);
    }
}
