/*
 * Tab host that asks a listener before each tab switch and lets it cancel the switch. Index 2 is
 * never switched to by this method, even when the listener allows it.
 */
package com.zenvenia.mami.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import com.zenvenia.mami.utils.Debug;

public class CustomFragmentTabHost extends FragmentTabHost {
	
	private OnTabChangeListener mOnTabChangeListener ;

	public CustomFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public void setCurrentTab(int index) {
		Debug.d("gwtest", "setCurrentTab index:" + index);
		// A listener returning false cancels the switch; with no listener set, every index except
		// 2 goes ahead.
		if(mOnTabChangeListener != null && (mOnTabChangeListener.onBeforeTabChanged(index)) == false) {
			return; 
		}
		// Index 2 leaves the current tab unchanged, even after the listener has approved it.
		if(index != 2){
			super.setCurrentTab(index);
		}
		
	}
	
	public void setOnTabChangedListener(OnTabChangeListener l) {
		mOnTabChangeListener = l;
	}

	public interface OnTabChangeListener {
		public boolean onBeforeTabChanged(int index);
	}
}
