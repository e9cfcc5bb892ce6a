/*
 * Stand-in for com.baidu.location.LocationClientOption (the Baidu location SDK, not served by the
 * registry): the settings given to a LocationClient. The stand-in client reads none of them, so
 * the setters keep nothing.
 */
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void disableCache(boolean disableCache) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setPriority(int priority) {
    }

    public void setTimeOut(int timeOut) {
    }
}
