/*
 * Looks up the active cities for the last stored location and reshapes the reply into an
 * ActiviedCitiesBean. onPreRequest reads the location from LocalDataPersistence and fills the
 * passed RequestEntity with a CityInfoApi parameter marked as GET. returnObjectByResponse tags
 * every entry with its level and packs both lists, and insertObjectListToDb writes both lists
 * through DBHelper.
 */
package com.zenvenia.mami.netimpl;

import android.content.Context;
import android.text.TextUtils;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.dataimpl.beans.ActiviedCitiesBean;
import com.zenvenia.mami.dataimpl.beans.CityInfoBean;
import com.zenvenia.mami.db.DBHelper;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.netimpl.api.CityInfoApi;
import com.zenvenia.mami.netimpl.beans.HttpRequestCityInfoBean;
import com.zenvenia.mami.utils.Debug;

import java.util.ArrayList;

public class HttpRequestCities extends BaseHttpRequest<HttpRequestCityInfoBean>{

    @Override
    public String getApiUrl() {
        return "http://testapi.example:8081/location/get_active_city";
    }

    @Override
    public boolean onPreRequest(RequestEntity entity) {
        Debug.d("gwtest","request cities");
        final Context context = MamiApplication.getApplication();
        final String location = LocalDataPersistence.getLastLocation(context);
        // nothing to query without a known location
        if (TextUtils.isEmpty(location))
            return false;
        // The parameters go in by mutating the passed entity, not through a return value; the
        // stored location string becomes query_msg.
        CityInfoApi cityInfoApi = new CityInfoApi();
        cityInfoApi.query_msg = location;
        entity.requestParams = cityInfoApi;
        entity.isGet = true;

        return true;
    }

    @Override
    public Object returnObjectByResponse(HttpRequestCityInfoBean object) {
        // A missing response or missing data gives null instead of an empty bean.
        if (object == null || object.data == null)
            return null;
        // Cities and areas are both CityInfoBean, so the level set in these loops is what tells
        // them apart; a null list skips its loop and ends up as null in the result.
        ArrayList<CityInfoBean> cities = object.data.locations;
        if (cities != null)
        for (CityInfoBean cityInfoBean : cities) {
            // level 1: city
            cityInfoBean.setLevel(1);
        }
        ArrayList<CityInfoBean> areas = object.data.areas;
        if (areas != null)
        for (CityInfoBean cityInfoBean : areas) {
            // level 2: area
            cityInfoBean.setLevel(2);
        }
        // The result holds the same tagged objects, not copies.
        ActiviedCitiesBean bean = new ActiviedCitiesBean();
        bean.setLocations(cities);
        bean.setAreas(areas);
        return bean;
    }

    @Override
    public Object loadLocalObjectList() {
        return null;
    }

    @Override
    public void insertObjectListToDb(HttpRequestCityInfoBean object) {
        if (object != null && object.data != null) {
            ArrayList<CityInfoBean> cities = object.data.locations;
            ArrayList<CityInfoBean> areas = object.data.areas;
            // Cities and areas go through the same insertCities call, one after the other.
            DBHelper.insertCities(cities);
            DBHelper.insertCities(areas);
        }
    }
}
