/*
 * Keeps one shared Toast so that show calls change its text and show it again rather than each
 * making a new toast. init must run first: it creates the toast for a context and rebuilds it only
 * when the context differs or the toast has been released. The state is static, so the context
 * from the most recent rebuild backs the shared toast in every later show call.
 */
package com.zenvenia.mami.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class MTToast {

	private static Toast toast = null;
	private static WeakReference<Context> mContext = null;
	/**
	 * These fields hold the values of Toast.LENGTH_SHORT and Toast.LENGTH_LONG, so either can be
	 * passed to show(String, int).
	 */
	public static int LENGTH_SHORT = 0;
	public static int LENGTH_LONG = 1;
	

	/**
	 * 初始化Toast
	 * 
	 * @param _context
	 */
	public static void init(Context _context) {
		// The context is held weakly; once it is collected, get() returns null, and the next init
		// builds a new toast.
		if (mContext == null || 
				mContext.get() != _context || 
				toast == null) {
			mContext = new WeakReference<Context>(_context);
			toast = Toast.makeText(_context, "", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 显示短时间toast，不推存直接使用，必须先设置context初始化toast
	 * 
	 * @param str
	 */
	public static void show(String str) {
		try {
			toast.setText(str);
			toast.show();			
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示短时间toast，不推存直接使用，必须先设置context初始化toast
	 * 
	 * @param resId
	 */
	public static void show(int resId) {
		try {
			toast.setText(resId);
			toast.show();			
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	public static void showInCenter(Context context, String str) {
		try {
			// Builds a separate centred toast each time, independent of the shared one and of
			// init.
			Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch(NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示toast，由显示的时间长短
	 * 
	 * @param str
	 * @param length
	 *            显示的时间
	 */
	public static void show(String str, int length) {
		// Any length outside the short to long range falls back to short: 5 becomes short.
		if (length < Toast.LENGTH_SHORT || length > Toast.LENGTH_LONG) {
			length = Toast.LENGTH_SHORT;
		}
		// Here a missing toast is skipped without an exception.
		if (toast != null) {
			toast.setDuration(length);
			toast.setText(str);
			toast.show();
		}
	}

	/**
	 * 时间长的toast
	 * 
	 * @param str
	 */
	public static void showLong(String str) {
		// Needs init first, because nothing here checks for null. The long duration stays on the
		// shared toast, so later show(String) calls also display long until show(String, int) sets
		// it back.
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setText(str);
		toast.show();
	}

	/**
	 * 回收Toast
	 */
	public static void release() {
		// After this, the show methods take their null paths until init is called again.
		toast = null;
		System.gc();
	}
}
