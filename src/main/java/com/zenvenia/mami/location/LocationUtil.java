/*
 * Runs a one-shot location lookup through the Baidu LocationClient and turns the fix into a
 * GeoBean. start() stores the listener and starts the client. onReceiveLocation stops the client,
 * merges the fix into the stored GeoBean and adds place codes from the JsonUtils place list. It
 * saves the bean if isLocationValid accepts the coordinates, then calls the listener and clears
 * it.
 */
package com.zenvenia.mami.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.db.LocalDataPersistence;
import com.zenvenia.mami.trade.address.PlaceBean;
import com.zenvenia.mami.utils.Debug;
import com.zenvenia.mami.utils.JsonUtils;

import java.util.List;

/**
 * 定位工具类
 */
public final class LocationUtil implements BDLocationListener {

	private static final String TAG = "location";	

	private LocationClient mLocateClient = null;

	/**
	 * Created by the first getInstance call; the Context passed then is the one kept, and Contexts
	 * passed later are ignored.
	 */
	private static LocationUtil instance = null;

	private ILocationChanged mILocationChanged;

	// 超时时间 10s
	private static final int TIMEOUT = 10000;

	private LocationUtil(Context context) {
		mLocateClient = new LocationClient(context);
		initConfig();
	}

	public static LocationUtil getInstance(Context context) {
		if (instance == null) {
			instance = new LocationUtil(context);
		}
		return instance;
	}

	private void initConfig() {
		if (mLocateClient != null) {
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(false); // 是否打开高精度定位
			option.setAddrType("all"); // 定位信息细节
			option.setCoorType("gcj02"); // 坐标系类型
			option.disableCache(true); // 用来设置是否缓存定位的结果,默认情况下，是缓存定位结果的。
			// Despite this 30 s interval, onReceiveLocation stops the client after the first
			// result, so each start() yields at most one fix.
			option.setScanSpan(30000); // 定位间隔
			option.setPriority(2); // 设置定位方式
			option.setTimeOut(TIMEOUT); // 设置定位超时时间
			mLocateClient.setLocOption(option);
		}
	}

	public void start(ILocationChanged listener) {
		mILocationChanged = listener;
		if (mLocateClient != null) {
			mLocateClient.registerLocationListener(this);
			if (!mLocateClient.isStarted()) {
				mLocateClient.start();
			}
		}
	}

	/**
	 * 经纬度是否在合法范围内
	 */
	public static final boolean isLocationValid(double lat, double lng) {
		// Rejects the pair (1.0, 1.0) and either coordinate equal to Double.MIN_VALUE; for example
		// (1.0, 2.0) passes while (1.0, 1.0) does not.
		if ((lat == 1.0 && lng == 1.0) || lat == Double.MIN_VALUE
				|| lng == Double.MIN_VALUE) {
			return false;
		}
		return true;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (mLocateClient != null && mLocateClient.isStarted()) {
			mLocateClient.stop();
		}

		if (mILocationChanged != null && location != null) {
			Debug.d(TAG, "location info :[city=" + location.getCity() + "],[geo=" + location.getLatitude()
					+ "," + location.getLongitude() + "],[cityCode=" + location.getCityCode()+"]");

            // Starting from the stored bean keeps fields this fix does not set, such as the area
            // name and any code whose name finds no match.
            GeoBean geoBean = LocalDataPersistence.getGeoBean(MamiApplication.getApplication());

            if(geoBean == null)
                geoBean = new GeoBean();
            geoBean.setLatitude(location.getLatitude());
            geoBean.setLongitude(location.getLongitude());
            geoBean.setCityCode(location.getCityCode());
            geoBean.setCity(location.getCity());
            geoBean.setProvince(location.getProvince());

            List<PlaceBean> placeBeanList = JsonUtils.getPlaceJson(MamiApplication.getApplication());

            if(geoBean != null && placeBeanList != null)
            {
                // Codes are resolved level by level, province then city then area, and a city
                // match replaces the raw city code set above; no loop breaks, so with duplicate
                // names the last match wins, and a bean with no stored area name gets no area
                // code.
                for(PlaceBean placeBean:placeBeanList){
                    if(placeBean.getName().equals(geoBean.getProvince())){
                        geoBean.setProvinceCode(placeBean.getId());

                        for(PlaceBean city:placeBean.getChild()){
                            if(city.getName().equals(geoBean.getCity())){
                                geoBean.setCityCode(city.getId());

                                for(PlaceBean area: city.getChild()){
                                    if(area.getName().equals(geoBean.getArea())){
                                        geoBean.setAreaCode(area.getId());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            geoBean.setLocation(location.getAddrStr());
            // A no-fix is still handed to the listener (HttpRequestLocation answers it as a
            // failure), but it does not overwrite the stored location.
            if (isLocationValid(location.getLatitude(), location.getLongitude())) {
                LocalDataPersistence.saveGeoBean(MamiApplication.getApplication(), geoBean);
            }
			mILocationChanged.update(geoBean);
		}
		// Cleared even when location is null, so that lookup ends without the listener being
		// called.
		mILocationChanged = null;
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
		// not necessary
	}

}
