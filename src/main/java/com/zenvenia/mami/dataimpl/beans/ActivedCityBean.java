/*
 * Holds one city as an id and name pair; it can be built empty and filled through the setters, or
 * built whole through the two-argument constructor.
 */
package com.zenvenia.mami.dataimpl.beans;

/**
 * Entity mapped to table t_actived_city (活动城市), read and written by ActivedCityBeanDao.
 */
public class ActivedCityBean implements java.io.Serializable {

    private String id;
    private String name;

    public ActivedCityBean() {
    }

    public ActivedCityBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
