/*
 * Static helpers that read the default display's DisplayMetrics, or the resource configuration, to
 * report screen width, convert between dp and px, estimate the diagonal in inches and classify
 * large screens.
 */
package com.peldevik.overseas.sdk.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dms = new DisplayMetrics();
        display.getMetrics(dms);
        return dms.widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dms = new DisplayMetrics();
        display.getMetrics(dms);

        // Adding 0.5 before the int cast rounds to the nearest value for non-negative input; 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * dms.density + 0.5f);
    }

    @SuppressWarnings("deprecation")
    public static int pxToDp(Context context, int px) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dms = new DisplayMetrics();
        display.getMetrics(dms);

        // 100 px at density 3 gives 33.33 + 0.5 = 33.83, which truncates to 33 dp.
        return (int) (px / dms.density + 0.5f);
    }

    public static String getScreenInfo(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dms = new DisplayMetrics();
        display.getMetrics(dms);
        // x and y hold the squared physical width and height in inches, so their square root is
        // the diagonal; 1080 by 1920 px at 420 dpi gives about 2.57² + 4.57² ≈ 27.5, a diagonal of
        // about 5.25 inches.
        double x = Math.pow((dms.widthPixels + 0.01) / dms.xdpi, 2);
        double y = Math.pow((dms.heightPixels + 0.01) / dms.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return "screen size:" + screenInches + " inches" + "\n widthPixels:"
                + dms.widthPixels + " xdpi:" + dms.xdpi + "\n heightPixels:"
                + dms.heightPixels + " ydpi:" + dms.ydpi + "\n density=" + dms.density + "\n x(inches)=" + x + " y(inches)=" + y;
    }

    public static boolean isLargeScreen(Context context) {
        // The size bits are ordered from small to xlarge, so >= LARGE is true for both large and
        // xlarge layouts.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static boolean isTabletByInches(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

        double screenInches = Math.sqrt(x + y);

        Log.e("screen size:", "screen size:" + screenInches + " inches");
        // Logs at error level through android.util.Log directly, so this line appears whatever
        // Logger's debug switch says; a diagonal of 7 inches or more counts as a tablet.
        return screenInches >= 7.0;
    }

}
