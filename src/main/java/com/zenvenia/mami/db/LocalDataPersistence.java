/*
 * Stores per-user and per-device values in Android SharedPreferences through static getters and
 * setters, so callers never hold an instance. Most values share one preferences file, but the
 * contact-sync timestamp lives in its own file, named after its key. Login state is derived from a
 * token plus the time setUserLogin wrote, and cleanUserData removes those three keys. Location is
 * split into a comma-joined region string and a separate "lat,lng" string, and getGeoBean merges
 * the two back into one GeoBean. The notification count is cached in a static field, which
 * getNotificationCount must load before setNotificationCount will write.
 */
package com.zenvenia.mami.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.location.GeoBean;
import com.zenvenia.mami.location.LocationUtil;

import java.util.concurrent.TimeUnit;

public abstract class LocalDataPersistence {
	private static final String PERSISTENCE_NAME = "maimiPersistence";
	private static final String SP_KEY_USER_TOKEN = "SP_KEY_USER_TOKEN";// 用户令牌
	private static final String SP_KEY_USER_UID = "SP_KEY_USER_UID";// 用户的id
	private static final String SP_KEY_USER_LOGIN_TIME = "SP_KEY_USER_LOGIN_TIME";// 用户登录时间
	private static final String WHETHER_LOGIN_HX = "WHETHER_LOGIN_HX";// 判断用户是否已经登录环信
	private static final String HX_PASSWORD = "HX_PASSWORD";// 登录环信密码；
	private static final String SP_KEY_USER_CID = "SP_KEY_USER_CID";
	private static final String SP_USER_ACTIVE = "SP_USER_ACTIVE";
	private static final String SP_KEY_LAST_LOCATION = "SP_KEY_LAST_LOCATION";
	private static final String SP_KEY_LAST_REQUEST_CHECKCODE = "SP_KEY_LAST_REQUEST_CHECKCODE";
	private static final String SP_KEY_GEO_BEAN = "SP_KEY_GEO_BEAN";
	private static final String SP_KEY_GEO_LAT_LNG = "SP_KEY_GEO_LAT_LNG";
	private static final String LAST_VERSION = "LAST_VERSION";
	private static final String LASR_SYNC_CONTACT = "LASR_SYNC_CONTACT";
	private static final String DEFAULT_CITY = "";
	
	private static final String SP_KEY_NOTIFICATION_COUNT = "SP_KEY_NOTIFICATION_COUNT";
	
	/**
	 * Records now as the last contact sync, which needSyncContact measures its 12-hour window
	 * against.
	 */
	public static void saveSyncContactTime(Context context){
		SharedPreferences sp = context.getSharedPreferences(LASR_SYNC_CONTACT,
				Context.MODE_PRIVATE);
		sp.edit().putLong(LASR_SYNC_CONTACT, System.currentTimeMillis()).commit();
	}
	
	/**
	 * Writing 0 rather than removing the key makes the next needSyncContact treat it as a first
	 * sync and return true.
	 */
	public static void clearSyncContactTime(Context context){
		SharedPreferences sp = context.getSharedPreferences(LASR_SYNC_CONTACT,Context.MODE_PRIVATE);
		sp.edit().putLong(LASR_SYNC_CONTACT, 0).commit();
	}
	
	/**
	 * Returns true at most once per 12 hours and stamps the current time when it does, so calling
	 * it counts as starting a sync. Example: a stamp 13 hours old gives true and resets the stamp,
	 * and a second call right after gives false. A null context yields true without recording
	 * anything.
	 */
	public static boolean needSyncContact(Context context){
		if(context==null) return true;
		boolean isNeed = false;
		SharedPreferences sp = context.getSharedPreferences(LASR_SYNC_CONTACT,Context.MODE_PRIVATE);
		long last = sp.getLong(LASR_SYNC_CONTACT,0);
		if(last==0){//首次同步
			saveSyncContactTime(context);
			isNeed = true;
		}else{//如果最近12内小时内无同步，则进行同步
			long time = System.currentTimeMillis()-last;
			if(time>TimeUnit.HOURS.toMillis(12)){
				saveSyncContactTime(context);
				isNeed = true;
			}
		}
		return isNeed;
	}

	/**
	 * Returns "" when the context is null or nothing was saved, never null.
	 */
	public static String getLastLocation(Context context){
		String result="";
		if(context!=null){
			SharedPreferences sp=context.getSharedPreferences(PERSISTENCE_NAME,Context.MODE_PRIVATE);
			result=sp.getString(SP_KEY_LAST_LOCATION, "");
		}
		return result;
	}
	/**
	 * A null location is ignored rather than clearing the stored one.
	 */
	public static void saveLocation(Context context,String location){
		if(context!=null&&location!=null){
			SharedPreferences sp=context.getSharedPreferences(PERSISTENCE_NAME,Context.MODE_PRIVATE);
			sp.edit().putString(SP_KEY_LAST_LOCATION,location).commit();
		}
		
	}
	
	/**
	 * The time is kept as the caller's string, with no parsing or format check.
	 */
	public static void saveUpUserActiveTime(Context context,String saveTime){
		if(context!=null&&saveTime!=null){
			SharedPreferences sp=context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
			sp.edit().putString(SP_USER_ACTIVE, saveTime).commit();
		}
	}
	
	public static String getLastUserActiveTime(Context context){
		SharedPreferences sp=context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
		String lastactivetime=sp.getString(SP_USER_ACTIVE, "");
		return lastactivetime==null?"":lastactivetime;
	}
	
	/**
	 * Joins six region fields with commas, and getGeoBean splits on the same comma and needs
	 * exactly six parts back. A field containing a comma, or an empty area code (String.split
	 * drops trailing empty parts), makes getGeoBean return null. Null fields are stored as the
	 * text "null".
	 */
	public static void saveGeoBean(Context context,GeoBean bean){
		if(context!=null&&bean!=null){
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME,Context.MODE_PRIVATE);
			sp.edit()
			.putString(SP_KEY_GEO_BEAN,
					bean.getProvince()+","+
					bean.getCity()+","+
					bean.getArea()+","+
					bean.getProvinceCode()+","+
					bean.getCityCode()+","+
					bean.getAreaCode()
					).commit();
			
			//坐标也存一下，防止Geobean没取到经纬度的情况
			saveLongitudeAndLatitude(context, bean.getLongitude(), bean.getLatitude());
		}
	}
	
	/**
	 * 
	 * @param context 
	 * @param lng  经度
	 * @param lat  纬度
	 * 
	 *  将坐标存储到本地
	 * 纬度+","+经度
	 */
	public static void saveLongitudeAndLatitude(Context context,double lng,double lat){
		// The old coordinate is removed first, so an invalid pair leaves nothing behind and
		// getLongitudeAndLatitude then returns null.
		SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME,Context.MODE_PRIVATE);
		sp.edit().remove(SP_KEY_GEO_LAT_LNG).commit();
 		
		// Stored latitude first: lat 31.2 with lng 121.4 becomes "31.2,121.4".
		if(LocationUtil.isLocationValid(lat, lng)) {
			sp.edit().putString(SP_KEY_GEO_LAT_LNG,lat+","+lng).commit();
		}
	}
	
	/**
	 * 获取本地存储的坐标
	 * @param context
	 * @return  如果没有数据则返回null
	 */
	public static GeoBean getLongitudeAndLatitude(Context context){
		GeoBean b = null;
		SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME,Context.MODE_PRIVATE);
		String str = sp.getString(SP_KEY_GEO_LAT_LNG,null);
		// Only checks that a comma exists. The two parts are parsed with Double.valueOf and passed
		// to the two-double constructor in stored order, latitude then longitude.
		if(str!=null&&str.indexOf(",")>-1){
			String[] arr = str.split(",");
			b = new GeoBean(
					Double.valueOf(arr[0]).doubleValue(),
					Double.valueOf(arr[1]).doubleValue()
					);
		}
		return b;
	}
	
	/**
	 * 获取上一次定位的位置信息
	 * @param context
	 * @return
	 */
	public static GeoBean getGeoBean(Context context){
		GeoBean b = null;
		if(context!=null){
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME,Context.MODE_PRIVATE);
			String str = sp.getString(SP_KEY_GEO_BEAN,null);
			if(!TextUtils.isEmpty(str)&&str.indexOf(",")>-1){
				String[] arr = str.split(",");
				if(arr.length==6){//有数据
					// Coordinates come from the separate key written by saveLongitudeAndLatitude.
					// When none is stored, the bean is built empty and only the region fields are
					// set.
					GeoBean t = getLongitudeAndLatitude(context);
					if(t!=null){
						b = new GeoBean(t.getLatitude(), t.getLongitude());
					}else{
						b = new GeoBean();
					}
					b.setProvince(arr[0]);
					b.setCity(arr[1]);
					b.setArea(arr[2]);
					b.setProvinceCode(arr[3]);
					b.setCityCode(arr[4]);
					b.setAreaCode(arr[5]);
				}
			}
		}
		return b;
	}

	/**
	 * 获取上一次请求获取验证码的时间
	 * 
	 * @param context
	 * @return
	 */
	public static long getLastRequestCheckCodeTime(Context context) {
		// 0 is returned for a null context or when no request was saved, so callers see it as
		// never requested.
		long time = 0;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
			time = sp.getLong(SP_KEY_LAST_REQUEST_CHECKCODE, 0);
		}
		return time;
	}

	/**
	 * 设置上一次请求获取验证码的时间
	 * 
	 * @param context
	 * @param requestTime
	 *            long ，时间miles数
	 */
	public static void setLastRequestCheckCodeTime(Context context, long requestTime) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
			sp.edit().putLong(SP_KEY_LAST_REQUEST_CHECKCODE, requestTime).commit();
		}
	}

	/**
	 * 获取用户的思密达 token
	 * 
	 * @param context
	 * @return
	 */
	public static String getUserToken(Context context) {
		String t = null;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
			t = sp.getString(SP_KEY_USER_TOKEN, null);
		}
		return t;
	}

	public static String getUserID(Context context) {
		String t = null;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
			t = sp.getString(SP_KEY_USER_UID, null);
		}
		return t;
	}

	public static int getLastVersion(Context context) {
		int version = 0;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
			version = sp.getInt(LAST_VERSION, 0);
		}
		return version;
	}

	public static void setLastVersion(Context context, int version) {
		SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME,Context.MODE_PRIVATE);
		sp.edit().putInt(LAST_VERSION, version).commit();
	}

	/**
	 * 用户是否处于登录状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasUserLogin(Context context) {
		boolean flag = false;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
			String token = sp.getString(SP_KEY_USER_TOKEN, null);
			if (token != null) {
				// Elapsed time since setUserLogin stamped the login. With no stored time it counts
				// from 0, far past the 30-day limit.
				long loginTime = System.currentTimeMillis() - sp.getLong(SP_KEY_USER_LOGIN_TIME, 0);
				// A negative difference, as when the device clock is behind the stored time, also
				// counts as logged out.
				if (loginTime >= 0 && loginTime < LOGIN_OVERDUE_INTERVAL)// 有令牌，<30天，即认为是处于登录状态，各接口根据需求自行决定验证机制
					flag = true;
			}
		}
		return flag;
	}

	/**
	 * 判断用户是否已经登录环信
	 * 
	 * @param context
	 * @return 前提是登录了思密达！
	 */
	public static boolean whetherLoginHX(Context context) {
		boolean flag = false;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
			flag = sp.getBoolean(WHETHER_LOGIN_HX, false);
		}
		return flag;
	}

	/**
	 * 登录环信后将用户的登录状态保存下来,以防下次需要再次登录
	 * 
	 * @param context
	 * @param LoginHX
	 *            false 或者true;
	 */
	public static void setLoginHX(Context context, boolean LoginHX) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
			sp.edit().putBoolean(WHETHER_LOGIN_HX, LoginHX).commit();
		}
	}

	public static void setHXPassword(Context context, String password) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
			sp.edit().putString(HX_PASSWORD, password).commit();
		}
	}

	public static String getHxPassword(Context context) {
		String password = null;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
			password = sp.getString(HX_PASSWORD, null);
		}
		return password;
	}

	/**
	 * 设置用户数据
	 * 
	 * @param context
	 * @param userToken
	 * @param userId
	 */
	public static void setUserLogin(Context context, String userToken, String userId) {
		// Token, user ID and login time go through one editor and commit together, and
		// hasUserLogin's 30-day window starts from this time.
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
			sp.edit().putString(SP_KEY_USER_TOKEN, userToken).putString(SP_KEY_USER_UID, userId)
					.putLong(SP_KEY_USER_LOGIN_TIME, System.currentTimeMillis()).commit();
		}
	}

	public static String getUserCID(Context context) {
		String t = null;
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
			t = sp.getString(SP_KEY_USER_CID, null);
		}
		return t;
	}

	public static void cleanUserData(Context context) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
			// Removes only the three login keys, so the HX flag, HX password, CID and location
			// stay. apply updates memory at once and writes to disk in the background.
			sp.edit().remove(SP_KEY_USER_TOKEN).remove(SP_KEY_USER_UID).remove(SP_KEY_USER_LOGIN_TIME).apply();
		}
	}

	public static void setUserCID(Context context, String userCID) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PERSISTENCE_NAME, Context.MODE_PRIVATE);
			sp.edit().putString(SP_KEY_USER_CID, userCID).commit();
		}
	}

	/**
	 * 3600000 ms per hour times 24 times 30 is 2,592,000,000 ms, or 30 days. The long literal
	 * keeps the product from overflowing int, whose maximum is 2,147,483,647.
	 */
	private static final long LOGIN_OVERDUE_INTERVAL = 3600000L
			* 24
			* 30;
	
    /**
     * -1 marks that the value has not yet been loaded, and getNotificationCount replaces it with
     * the stored value or 0.
     */
    private static int notificationCount = -1;
	
	public static int getNotificationCount() {
		// Preferences are read only on the first call, and later calls return the cached field, so
		// writes to this key from elsewhere are not seen.
		if (notificationCount == -1) {
			SharedPreferences sp = MamiApplication.getApplication().getSharedPreferences(PERSISTENCE_NAME,Context.MODE_PRIVATE);
			notificationCount = sp.getInt(SP_KEY_NOTIFICATION_COUNT, 0);
		}
		
		return notificationCount;
	}

	public static void setNotificationCount(int count) {
		// Writes only when the cached value is 0 or more. A set before any getNotificationCount
		// call is dropped, and after a negative count is set every later set is dropped too.
		if (notificationCount >= 0) {
			notificationCount = count;
			
			SharedPreferences sp = MamiApplication.getApplication().getSharedPreferences(PERSISTENCE_NAME,Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putInt(SP_KEY_NOTIFICATION_COUNT, notificationCount);
			edit.commit();
		}
	}
}
