/*
 * Stores one search-history string in the private shared preferences file "setting_config", opened
 * through the application context, so the value survives restarts.
 */
package com.zenvenia.mami.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvenia.mami.MamiApplication;

public abstract class SettingConfig {

	/** 配置文件名称 */
	private static final String CONFIG_FILE_NAME = "setting_config";
	private static final String SEARCH_UNITY_HISTORY_INFO = "search_unity_history_info";

	/**
	 * 保存搜索历史
	 * 
	 * @param unityhistory
	 */
	public static void setSearchUnityHistory(String unityhistory) {
		SharedPreferences sp = MamiApplication.getApplication().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		// commit() writes to disk synchronously, so the caller blocks until the write finishes.
		sp.edit().putString(SEARCH_UNITY_HISTORY_INFO, unityhistory).commit();
	}

	/**
	 * 返回缓存的搜索历史
	 * 
	 * @return 如果码为-1，代表缓存中无任何信息
	 */
	public static String getSearchUnityHistory() {
		// Returns "-1" when nothing has been saved yet, so callers must test for that string
		// rather than null.
		return MamiApplication.getApplication().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE)
				.getString(SEARCH_UNITY_HISTORY_INFO, "-1");
	}

}
