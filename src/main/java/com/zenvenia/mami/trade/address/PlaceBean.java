/*
 * Models one node of the place tree that Gson builds from the asset; there are only getters, so
 * only Gson sets the values.
 */
package com.zenvenia.mami.trade.address;

import java.io.Serializable;
import java.util.List;

/**
 * A province, city or area of the CityCode_CN asset, read with Gson: its code, name and pinyin,
 * and the places under it (cities of a province, areas of a city; none under an area).
 */
public class PlaceBean implements Serializable {

    private String id;
    private String name;
    private String py;
    /**
     * Gson fills each field by its name, so renaming a field stops it being read, and child stays
     * null wherever an entry has no child key.
     */
    private List<PlaceBean> child;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPy() {
        return py;
    }

    public List<PlaceBean> getChild() {
        return child;
    }
}
