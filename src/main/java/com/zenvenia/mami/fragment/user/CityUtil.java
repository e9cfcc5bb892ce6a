/*
 * Loads a province, city and area hierarchy from a JSON asset into a static list and fills in
 * names on Place objects by matching numeric ids. The list-returning loadPlace serves the cached
 * list once it has entries; otherwise loadProvinces reads the whole asset through readStream,
 * builds each Province with its nested cities and areas, and sorts every level by id. The
 * name-filling loadPlace uses the same static list, loading it first if it is empty, then matches
 * province, then city, then area. Callers get the cached list itself, so any change they make is
 * seen by later calls.
 */
package com.zenvenia.mami.fragment.user;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityUtil {

	/**
	 * Cache shared by both public entry points. It is filled in place by loadProvinces and stays
	 * empty if the asset cannot be opened, so the next call tries again.
	 */
	static List<Place.Province> countryArrayList_CN = new ArrayList<>();
    
    static String TAG = "cityCode";

    /**
     * 获取省市区Place数据
     * @param context
     * @return
     */
    public static List<Place.Province> loadPlace(Context context) {
        // A non-empty list means an earlier load added at least one province, so the asset is not
        // parsed again.
        if(countryArrayList_CN!=null && !countryArrayList_CN.isEmpty()){
            return countryArrayList_CN;
        }

        if(countryArrayList_CN==null){
            countryArrayList_CN = new ArrayList<>();
        }
        List<Place.Province> countries = loadProvinces(context, countryArrayList_CN, "CityCode_CN");
        return countries;
    }

    /**
     * 将区代码替换为区名
     * @param context
     * @param place
     */
    public static boolean loadPlace(Context context, Place place) {
        // Always looks up the shared cache with the same asset name, so a name lookup can trigger
        // the same one-time load as the list-returning overload.
        return loadPlace(context, countryArrayList_CN, place,"CityCode_CN");
    }
    /**
     * Returns true as soon as the province id matches, even when the city or area id finds
     * nothing. Names are written only on a match, so unmatched levels keep their old names.
     * Example: province 11 is found but city 1101 is not, so only province.name changes and the
     * result is true.
     */
    private static boolean loadPlace(Context context,List<Place.Province> provinceArrayList, Place place,String asset_name) {
        boolean result = false;
        if(place != null && place.province!=null){
            if(provinceArrayList.isEmpty()){
                loadProvinces(context,provinceArrayList,asset_name);
            }
            if(provinceArrayList.size()>0){
                for(Place.Province province : provinceArrayList){
                    // Entries whose id failed to parse keep the int default of 0.
                    if(province != null && province.id == place.province.id){
                        place.province.name = province.name;
                        result = true;
                        if(place.city!=null){
                            for(Place.City city : province.cityArrayList){
                                if(city != null && city.id == place.city.id){
                                    place.city.name = city.name;

                                    if(place.area!=null){
                                        for(Place.Area area : city.areasArrayList){
                                            if(area != null && area.id == place.area.id){
                                                place.area.name = area.name;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        // Stops at the first matching province, so any later entry with the same
                        // id is never read.
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 加载省、市、区列表数据
     *
     * @param context
     * @param provincesArrayList
     * @return
     */
    private static List<Place.Province> loadProvinces(Context context,
                                           List<Place.Province> provincesArrayList, String asset_name) {
        // Parses only into an empty list, so repeated calls never append a second copy.
        if(provincesArrayList.size() < 1){
            long startts = System.currentTimeMillis();
            AssetManager asset = context.getAssets();
            InputStream in;
            try {
                in = asset.open(asset_name);
                byte[] buff = readStream(in);
                // The bytes are decoded with the platform default charset.
                String jsonStr = new String(buff);

                // Expects an array of objects with id, py, name and a child array of cities; each
                // city has the same fields and a child array of areas. optString also turns
                // numeric ids into text, so both forms parse.
                JSONArray allProviceJsonAry = new JSONArray(jsonStr);
                for(int i=0;i<allProviceJsonAry.length();i++){
                    JSONObject provinceObj = allProviceJsonAry.optJSONObject(i);
                    if (provinceObj != null) {
                        Place.Province province = new Place.Province();
                        String id = provinceObj.optString("id");
                        String py = provinceObj.optString("py");
                        String name = provinceObj.optString("name");
                        JSONArray cityArray = provinceObj.optJSONArray("child");
                        // A non-numeric id is logged and leaves id at 0, but the province is still
                        // added.
                        try {
                            province.id = Integer.parseInt(id);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        province.py = py;
                        province.name = name;
                        loadCitys(province.cityArrayList,cityArray);
                        provincesArrayList.add(province);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return provincesArrayList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try{
                // Sorts ascending by id through Province.compareTo. Any exception here is logged
                // and the list is left in parse order.
                Collections.sort(provincesArrayList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            long ts = System.currentTimeMillis();
            Log.d(TAG, "loadCountries user time " + (ts - startts) + "");
        }
        return provincesArrayList;
    }
    /**
     * 加载市的列表数据
     *
     * @param cityArrayList
     * @param jsonArray
     */
    private static void loadCitys(List<Place.City> cityArrayList, JSONArray jsonArray) {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cityObj = jsonArray.optJSONObject(i);
                if (cityObj != null) {
                    Place.City city = new Place.City();
                    String id = cityObj.optString("id");
                    String py = cityObj.optString("py");
                    String name = cityObj.optString("name");
                    JSONArray areaArray = cityObj.optJSONArray("child");
                    try {
                        city.id = Integer.parseInt(id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    city.py = py;
                    city.name = name;
                    loadAreas(city.areasArrayList,areaArray);
                    cityArrayList.add(city);
                }
            }
            // Sorts each province's cities by id, so lists at every level end up in id order.
            if(cityArrayList.size()>1){
                Collections.sort(cityArrayList);
            }
        }
    }

    /**
     * 加载区的列表数据
     *
     * @param areasArrayList
     * @param jsonArray
     */
    private static void loadAreas(ArrayList<Place.Area> areasArrayList, JSONArray jsonArray) {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject areaObj = jsonArray.optJSONObject(i);
                if (areaObj != null) {
                    Place.Area area = new Place.Area();
                    String id = areaObj.optString("id");
                    String py = areaObj.optString("py");
                    String name = areaObj.optString("name");
                    try {
                        area.id = Integer.parseInt(id);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    area.py = py;
                    area.name = name;
                    areasArrayList.add(area);
                }
            }
            if(areasArrayList.size()>1){
                Collections.sort(areasArrayList);
            }
        }
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks until read returns -1, then closes
     * the input stream.
     */
    public static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			bout.write(buffer, 0, len);
		}
		bout.close();
		inStream.close();
		return bout.toByteArray();
	}

}
