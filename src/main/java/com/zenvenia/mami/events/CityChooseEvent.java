/*
 * Immutable holder of a chosen city's info bean, set once by the constructor and returned
 * unchanged by getCityInfo.
 */
package com.zenvenia.mami.events;

import com.zenvenia.mami.dataimpl.beans.CityInfoBean;

public final class CityChooseEvent {

    private final CityInfoBean cityInfoBean;

    public CityChooseEvent(CityInfoBean city) {
        this.cityInfoBean = city;
    }

    public CityInfoBean getCityInfo() {
        return cityInfoBean;
    }
}
