/*
 * Groups two lists of city entries, the cities and the areas. locations has a getter and a setter,
 * areas only a setter, and both stay null until set.
 */
package com.zenvenia.mami.dataimpl.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 开通城市: the cities and areas of the city request, as HttpRequestCities hands them to
 * ChangeCityActivity.
 */
public class ActiviedCitiesBean implements Serializable {

    private ArrayList<CityInfoBean> locations;//城市
    private ArrayList<CityInfoBean> areas;//地区

    public ArrayList<CityInfoBean> getLocations() {
        return locations;
    }

    public void setLocations(ArrayList<CityInfoBean> locations) {
        this.locations = locations;
    }

    public void setAreas(ArrayList<CityInfoBean> areas) {
        this.areas = areas;
    }
}
