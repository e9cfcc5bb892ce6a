/*
 * Stand-in for com.baidu.location.BDLocation (the Baidu location SDK, not served by the registry):
 * one fix as LocationClient reports it. With no fix, latitude and longitude are Double.MIN_VALUE
 * and the names are null.
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    String province;
    String city;
    String cityCode;
    String addrStr;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /**
     * Stays null: LocationClient never sets it, whereas Baidu fills a city code with the address.
     */
    public String getCityCode() {
        return cityCode;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
