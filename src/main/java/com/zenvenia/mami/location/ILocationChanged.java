/*
 * Callback interface through which a location lookup hands back its resulting GeoBean.
 */
package com.zenvenia.mami.location;

public interface ILocationChanged {

    // 定位变化回调
    void update(GeoBean geoBean);
}
