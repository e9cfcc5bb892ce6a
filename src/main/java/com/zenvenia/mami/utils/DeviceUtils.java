/*
 * Caches the screen density, width and height in static fields, loading them lazily. Each getter
 * calls initDeviceValue while its field is still 0, and initDeviceValue refreshes all three
 * fields. It also saves them as one "density-width-height" string in SharedPreferences. The
 * remaining methods return build information and read the status bar height by reflection.
 */
package com.zenvenia.mami.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.zenvenia.mami.MamiApplication;

/**
 * 设备数据封装类
 */
public class DeviceUtils
{
    private static final String TAG = "DeviceUtils";
    private static final String SHAREPREFERENCE_DEVICE_KEY = "device_value_key";
    private static final String SHAREPREFERENCE_DEVICE_VALUE_KEY = "device_value";
    private static float mDensityValue = 0;
    private static int mScreenWidth = 0;
    private static int mScreenHeight = 0;

    public static void initDeviceValue(Context context)
    {
        DisplayMetrics dm = context.getApplicationContext().getResources()
                .getDisplayMetrics();
        mDensityValue = dm.density;
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        // The stored value has the form "2.0-1080-1920".
        SharedPreferences.Editor editor = context
                .getSharedPreferences(SHAREPREFERENCE_DEVICE_KEY,
                        Context.MODE_PRIVATE).edit()
                .putString(SHAREPREFERENCE_DEVICE_VALUE_KEY,
                        mDensityValue + "-" + mScreenWidth + "-" + mScreenHeight);
        // Above API 8, apply() writes asynchronously; otherwise commit() writes synchronously.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
        {
            editor.apply();
        } else
        {
            editor.commit();
        }
    }

    public static int getScreenWidth(Context context)
    {
        if (mScreenWidth == 0)
        {
            initDeviceValue(context);
        }
        return mScreenWidth;
    }

    public static int getScreenWidth()
    {
        if (mScreenWidth == 0)
        {
            // Without a context argument, the application object is used to load the values.
            initDeviceValue(MamiApplication.getApplication());
        }
        return mScreenWidth;
    }

    public static int getScreenHeight(Context context)
    {
        if (mScreenHeight == 0)
        {
            initDeviceValue(context);
        }
        return mScreenHeight;
    }

    public static float getDensityValue(Context context)
    {
        if (mDensityValue == 0)
        {
            initDeviceValue(context);
        }
        return mDensityValue;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dipValue)
    {
        if (mDensityValue == 0)
        {
            initDeviceValue(context);
        }
        final float scale = mDensityValue;
        // Uses DisplayMetrics.density directly, e.g. 15 dp at 2.0 gives 30.5, which becomes 30.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue)
    {
        if (mDensityValue == 0)
        {
            initDeviceValue(context);
        }
        final float scale = mDensityValue;
        // For example, 45 px at density 2.0 gives 22.5 + 0.5, which becomes 23.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 设备品牌
     *
     * @return
     */
    public static String getDeviceBrand()
    {
        return Build.BRAND;
    }

    /**
     * 设备手机型号
     *
     * @return
     */
    public static String getDeviceMode()
    {
        return Build.MODEL;
    }

    /**
     * 系统版本号
     *
     * @return
     */
    public static String getDeviceVersionoRelease()
    {
        return Build.VERSION.RELEASE;
    }

    /**
     * 是否为Honeycomb(3.0)及以上版本
     */
    public static boolean hasHoneycomb()
    {
        // SDK level 11 corresponds to Honeycomb.
        return android.os.Build.VERSION.SDK_INT >= 11;
    }

    /**
     * 通过反射获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusHeight(Context context)
    {

        int statusHeight = 0;
        try
        {
            // Reads the status_bar_height field of the internal dimen class to get a resource id,
            // then converts that id to pixels.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz
                    .getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(
                    height);

        } catch (Exception e)
        {
            // Any failure is logged and the height stays 0.
            Debug.e(e);
        }
        return statusHeight;
    }

}
