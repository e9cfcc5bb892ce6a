/*
 * Models a three-level location of province, city and area, each identified by an int id with a
 * name and a py string. Provinces hold their cities and cities hold their areas, which is the tree
 * CityUtil builds and sorts. Each level is ordered and compared by id alone, which is what
 * CityUtil relies on.
 */
package com.zenvenia.mami.fragment.user;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Place implements Serializable{
	public Province province;
	public City city;
	public Area area;

	public Place(Province province, City city, Area area) {
		this.province = province;
		this.city = city;
		this.area = area;
	}
	/**
	 * Builds nested levels only for positive codes, and a lower level only when the level above
	 * exists. For example, (0, 1101, 110101) leaves all three fields null.
	 */
	public Place(Integer provinceCode, Integer cityCode, Integer areaCode) {
		if(provinceCode!=null && provinceCode > 0){
			province = new Province(provinceCode);

			if(cityCode!=null && cityCode > 0){
				city = new City(cityCode);

				if(areaCode!=null && areaCode > 0){
					area = new Area(areaCode);
				}
			}
		}
	}

	@Override
	public String toString() {
		return "Place{" +
				"province=" + province +
				", city=" + city +
				", area=" + area +
				'}';
	}

	/**
	 * Joins names with single spaces. City and area are added only when they have non-empty names,
	 * and the area only after a city. Example: "A", "B" and an empty area name give "A B".
	 */
	public String getText() {
		StringBuilder text = new StringBuilder();
		if (province != null) {
			text.append(province.name);
			if (city != null && !TextUtils.isEmpty(city.name)) {
				text.append(" " + city.name);
				if (area != null && !TextUtils.isEmpty(area.name)) {
					text.append(" " + area.name);
				}
			}
		}
		return text.toString();
	}

	/**
	 * Two places with null provinces are equal. When both province ids match and both have cities,
	 * two present areas are compared by id; otherwise both areas must be null. If either city is
	 * missing, both cities must be null. Provinces with different ids fall back to identity.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof Place) {
			Place op = (Place) o;
			if(op.province != null && province != null){
				if(province.equals(op.province)){
					if(op.city != null && city != null){
						if(op.area != null && area != null){
							return op.area.id == area.id;
						}else{
							return op.area == area;
						}
					}else{
						return op.city == city;
					}
				}

			}else{
				return op.province == province;
			}
		}
		return super.equals(o);
	}

	/**
	 * compareTo returns the id difference, or 0 for anything that is not a Province. equals
	 * compares ids only.
	 */
	public static class Province implements Comparable, Serializable {
		public int id;
		public String name;
		public String py;
		public ArrayList<City> cityArrayList = new ArrayList<City>();
		public ArrayList<City> searchCityList = new ArrayList<City>();

		public Province() {
		}
		public Province(int countryId) {
			this.id = countryId;
		}
		public int compareTo(Object another) {
			return another instanceof Province ? id - ((Province) another).id : 0;
		}
		@Override
		public String toString() {
			return "Province{" +
					"name='" + name + '\'' +
					", id=" + id +
					'}';
		}
		@Override
		public boolean equals(Object o) {
			if (o != null && o instanceof Province) {
				Province op = (Province) o;
				return op.id == id;
			}
			return super.equals(o);
		}
	}

	public static class City implements Comparable, Serializable {
		public int id;
		public String name;
		public String py;
		public ArrayList<Area> areasArrayList = new ArrayList<Area>();

		public City() {
		}

		public City(int cityId) {
			this.id = cityId;
		}

		public int compareTo(Object another) {
			return another instanceof City ? this.id - ((City) another).id : 0;
		}

		@Override
		public String toString() {
			return "City{" +
					"id=" + id +
					", name='" + name + '\'' +
					'}';
		}

		@Override
		public boolean equals(Object o) {
			if (o != null && o instanceof City) {
				City op = (City) o;
				return op.id == id;
			}
			return super.equals(o);
		}
	}

	public static class Area implements Comparable, Serializable {
		public int id;
		public String name;
		public String py;

		public Area() {
		}

		public Area(int areaId) {
			this.id = areaId;
		}

		public int compareTo(Object another) {
			return another instanceof Area ? this.id - ((Area) another).id : 0;
		}

		@Override
		public String toString() {
			return "Area{" +
					"id=" + id +
					", name='" + name + '\'' +
					'}';
		}

		@Override
		public boolean equals(Object o) {
			if (o != null && o instanceof Area) {
				Area op = (Area) o;
				return op.id == id;
			}
			return super.equals(o);
		}
	}
}
