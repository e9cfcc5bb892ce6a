/*
 * Stand-in for com.baidu.location.BDLocationListener (the Baidu location SDK, not served by the
 * registry): hears the fixes a LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
