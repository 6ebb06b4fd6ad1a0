package com.dormetix.scooter.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * 屏幕参数工具类
 */

public class ScreenUtil {

    //终端宽
    public static int screenWidth;
    //终端高
    public static int screenHeight;
    //宽高中的较小值
    public static int screenMin;

    /**
     * The logical density of the display
     */
    public static float density;
    /**
     * The screen density expressed as dots-per-inch.  May be 0 if the screen density is not known
     * or is not a valid value.
     */
    public static int densityDpi;
    /**
     * The screen density for font scaling.
     **/
    public static float scaleDensity;
    /**
     * The exact physical pixels per inch of the screen in the X dimension.
     */
    public static float xdpi;
    /**
     * The exact physical pixels per inch of the screen in the Y dimension.
     */
    public static float ydpi;


    //状态栏高度
    public static int statusbarHeight;

    private static final String TAG = ScreenUtil.class.getSimpleName();

    /**
     * 获取屏幕相关信息
     */
    public static void GetInfo(Context context) {

        if (context != null) {

            DisplayMetrics dm = new DisplayMetrics();
            Resources res = context.getApplicationContext().getResources();
            dm = res.getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            screenMin = screenWidth > screenHeight ? screenHeight : screenWidth;
            density = dm.density;
            scaleDensity = dm.scaledDensity;
            xdpi = dm.xdpi;
            ydpi = dm.ydpi;
            densityDpi = dm.densityDpi;
            String stringBuilder = "" +
                    "The absolute width:" +
                    String.valueOf(screenWidth) +
                    "pixels\n" +
                    "The absolute height:" +
                    String.valueOf(screenHeight) +
                    "pixels\n" +
                    "The logical density of the display.:" +
                    String.valueOf(density) + "\n" +
                    "The logical density of the scaledisplay.:" +
                    String.valueOf(scaleDensity) + "\n" +
                    "X dimension :" +
                    String.valueOf(xdpi) +
                    "pixels per inch\n" +
                    "Y dimension :" +
                    String.valueOf(ydpi) +
                    "pixels per inch\n" +
                    "The logical densityDpi of the display.:" +
                    String.valueOf(densityDpi) +
                    "\n";

            Log.i(TAG, stringBuilder);
        }
    }


    public static void GetStatusBarHeight(Context appContext) {

        int resourceId = appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusbarHeight = appContext.getResources().getDimensionPixelSize(resourceId);
            Log.i(TAG, statusbarHeight + "");
        }

    }

    /**
     * dp转px
     */
    public static int dp2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }


    /**
     * sp转px
     */
    public static int sp2px(float spValue) {
        return (int) (spValue * scaleDensity + 0.5f);
    }


}
