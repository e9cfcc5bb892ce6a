/*
 * Converts between dp and px using the screen's densityDpi. Every call to getDmDensity reads the
 * display metrics again and overwrites the static dmDensityDpi, which getDmDensityDpi and toString
 * report.
 */
package com.zenvenia.mami.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 密度工具类
 */
public class DensityUtil
{

    private static final String KEY_DENSITY_SCALE = "key_density_scale";
    private static float dmDensityDpi = 0.0f; // 屏幕密度DPI

    /**
     * 获取屏幕密度
     *
     * @param context
     * @return
     */
    public static float getDmDensity(Context context)
    {
        DisplayMetrics dm = context.getApplicationContext().getResources()
                .getDisplayMetrics();
        dmDensityDpi = dm.densityDpi;
        // The scale is dpi divided by 160, e.g. 480 dpi gives 3.0 and 240 dpi gives 1.5.
        float scale = getDmDensityDpi() / 160;
        return scale;
    }

    public static float getDmDensityDpi()
    {
        return dmDensityDpi;
    }

    public static void setDmDensityDpi(float dmDensityDpi)
    {
        DensityUtil.dmDensityDpi = dmDensityDpi;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dipValue)
    {
        float scale = getDmDensity(context);
        // Adding 0.5 before the cast rounds positive results to the nearest pixel, e.g. 7 dp at
        // 1.5 gives 10.5 + 0.5, which becomes 11.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static float dip2fpx(Context context, float pDipValue)
    {
        float scale = getDmDensity(context);
        // Same scale as dip2px but with no rounding.
        return (pDipValue * scale);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(Context context, float pxValue)
    {
        // Unlike the other converters this is an instance method, so it needs a DensityUtil
        // object.
        final float scale = getDmDensity(context);
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public java.lang.String toString()
    {
        return " dmDensityDpi:" + dmDensityDpi;
    }
}
