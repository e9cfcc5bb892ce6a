/*
 * Splash screen that waits 1.5 seconds and then compares the installed versionCode with the last
 * one saved by LocalDataPersistence to choose the next screen. On a higher version it clears
 * DataCache, stores the new version and opens GuideActivity; otherwise it opens MainActivity. In
 * both cases it finishes itself, so Back does not return here. onStop detaches the background
 * drawable's callback and then asks for garbage collection.
 */
package com.zenvenia.mami.entrance;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.zenvenia.mami.MainActivity;
import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;
import com.zenvenia.mami.base.BaseActivity;
import com.zenvenia.mami.db.DataCache;
import com.zenvenia.mami.db.LocalDataPersistence;

/**
 * 开屏页
 */
public class EntranceActivity extends BaseActivity{
    
	ImageView image_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entrance);
		image_bg  = (ImageView)findViewById(R.id.image_bg);
		
		// The handler is created in onCreate, so the runnable runs on the main thread after 1500
		// ms and may start activities from there.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Stays 0 if the package lookup fails, so the guide branch is then taken only when
				// the stored version is below 0.
				int currentVersion = 0;
				try {
					String pkName = EntranceActivity.this.getPackageName();
					// versionCode is the integer build number from the manifest, so any increase
					// counts as a new version; for example, 4 against a stored 3 opens the guide.
					currentVersion = getPackageManager().getPackageInfo(pkName,
							0).versionCode;
			    } catch (PackageManager.NameNotFoundException e) {
				    e.printStackTrace();
			    } 
				
				// 新版本首次启动时清缓存并进入引导页
				int version = LocalDataPersistence.getLastVersion(getApplicationContext());
				if(currentVersion>version){
					DataCache.clearCache(MamiApplication.getApplication());
					LocalDataPersistence.setLastVersion(getApplicationContext(), currentVersion);
					Intent intent = new Intent(EntranceActivity.this, GuideActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(EntranceActivity.this, MainActivity.class);
					startActivity(intent);
				}
				EntranceActivity.this.finish();
			}
		}, 1500);
		
	}
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
	}
	
	@Override
	protected void onResponse(int what, int status, Object object) {
		
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
		/*
		 * 这里回收当前Activity的所用的Bitmap
		 */
		((BitmapDrawable)image_bg.getDrawable()).setCallback(null);
		System.gc();
	}
	

}
