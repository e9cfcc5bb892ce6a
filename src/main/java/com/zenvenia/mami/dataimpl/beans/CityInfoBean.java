/*
 * Describes one administrative area as an id, name, pinyin strings, a parent id and a numeric
 * level, so areas form a tree through parent. The plain fields are read and written through
 * getters and setters.
 */
package com.zenvenia.mami.dataimpl.beans;

import java.io.Serializable;

/**
 * @see<py>{"id":"cf6c98e0fbf4451ab7d6db5e83865026","name":"北京","py":"","parent":"0","allpy":"北京","level":1}</py>
 * 
 */
public class CityInfoBean implements Serializable{
	/**
	 * id
	 */
	private String id;
	/**
	 * 县/市名称
	 */
	private String name;
	
	/**
	 * 城市拼音，用于搜索快速定位
	 */
	private String py;
	
	/**
	 * 父级ID
	 */
	private String parent;
	
	/**
	 * 全拼
	 */
	private String allpy;
	
	/**
	 * 等级：县/市（ 1：省市；2：县/市；3：区）
	 */
	private int level;

	public CityInfoBean(){
		super();
	}
	
	/**
	 * Only the id is set. The other text fields stay null and level stays 0, which is none of the
	 * documented levels.
	 */
	public CityInfoBean(String id){
		super();
		this.id = id;
	}
	
	public CityInfoBean(String id, String name, String py, String parent,
			String allpy, int level) {
		this.id = id;
		this.name = name;
		this.py = py;
		this.parent = parent;
		this.allpy = allpy;
		this.level = level;
	}
	
	/**
	 * Same as the six-argument form except that allpy is left null.
	 */
	public CityInfoBean(String id, String name, String py, String parent,
			int level) {
		this.id = id;
		this.name = name;
		this.py = py;
		this.parent = parent;
		this.level = level;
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

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getAllpy() {
		return allpy;
	}

	public void setAllpy(String allpy) {
		this.allpy = allpy;
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Accepts any int, and values outside the documented levels are stored as they are.
	 */
	public void setLevel(int level) {
		this.level = level;
	}


}
