/*
 * A serializable value object for one located place, with plain getters and setters and no checks;
 * any field may be null or 0 until it is set.
 */
package com.zenvenia.mami.location;

import java.io.Serializable;

/**
 * A located place: coordinates, the province, city and area names with their codes (the ids of the
 * CityCode_CN asset), and the address text.
 */
public class GeoBean implements Serializable {

    /**
     * In degrees; 0.0 until set, so an unset position reads as 0, 0.
     */
    private double latitude;
    private double longitude;
    /**
     * Names as display text; each pairs with the code field of the same level.
     */
    private String province;
    private String city;
    private String area;
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    /** The address as the location service words it. */
    private String location;

    /**
     * Leaves every field at its default: null names and codes, and 0.0 coordinates.
     */
    public GeoBean() {
    }

    /**
     * Sets only the coordinates; names, codes and the address stay null until filled in later.
     */
    public GeoBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * There is no range check: values outside plus or minus 90 are stored as given.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
