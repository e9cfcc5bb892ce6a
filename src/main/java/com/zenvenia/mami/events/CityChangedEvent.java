/*
 * Immutable holder of a city name, set once by the constructor and read back through its getter.
 */
package com.zenvenia.mami.events;

/**
 * 用户资料上城市变化了
 */
public final class CityChangedEvent {
    private final String cityName;

    public CityChangedEvent(String city) {
        this.cityName = city;
    }

    public String getCityName() {
        return cityName;
    }
}
