/*
 * Reads a named asset into a string and parses the place asset with Gson into PlaceBean trees;
 * each call reads and parses the whole file again, with nothing cached.
 */
package com.zenvenia.mami.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvenia.mami.fragment.user.CityUtil;
import com.zenvenia.mami.trade.address.PlaceBean;

import java.io.IOException;
import java.util.List;

/**
 * JSON read from the app's assets.
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";

    /** The asset with the provinces, their cities and their areas. */
    public static final String PLACE_ASSET = "CityCode_CN";

    /**
     * The whole asset as UTF-8 text, or null when it can't be read.
     */
    public static String getJsonFromAssets(Context context, String fileName) {
        try {
            return new String(CityUtil.readStream(context.getAssets().open(fileName)), "UTF-8");
        } catch (IOException e) {
            Debug.w(TAG, e);
            return null;
        }
    }

    /**
     * The provinces of the place asset, each with its cities and their areas in "child".
     */
    public static List<PlaceBean> getPlaceJson(Context context) {
        String json = getJsonFromAssets(context, PLACE_ASSET);
        // The TypeToken subclass keeps the element type that erasure would drop; Gson returns null
        // for a null string, so an unreadable asset yields null, not an empty list.
        return new Gson().fromJson(json, new TypeToken<List<PlaceBean>>() {
        }.getType());
    }
}
