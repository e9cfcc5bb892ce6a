/*
 * Wraps a ViewPager in a RelativeLayout and hands horizontal drags to an enclosing scrollable
 * parent when the pager is at its first or last page. The outer onInterceptTouchEvent always
 * returns false, so it never takes events from the pager. It only toggles
 * requestDisallowInterceptTouchEvent on the parent, based on the drag direction and the current
 * item. One flag, set through setManualOperationScrollable, is copied into the inner pager, which
 * then ignores all touches when it is false.
 */
package com.zenvenia.mami.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 自定义的可禁止手动滑动的viewpager容器
 */
public class ControlScrollViewPager extends RelativeLayout {

	/**
	 * Created in addViews from each constructor; it is the pager child that getViewPager hands
	 * out.
	 */
	UnScrollViewPager child_viewpager;

	public ControlScrollViewPager(Context context) {
		super(context);
		addViews(context);
	}

	public ControlScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addViews(context);
	}

	public void addViews(Context context) {
		child_viewpager = new UnScrollViewPager(context);
		addView(child_viewpager);
	}

	private boolean manualOperationScrollable = true;

	/**
	 * 设置当手手动操作的时候子ViewPage是否可以响应用户的触摸事件标记 true 可以响应事件
	 * 
	 * @param flag
	 *            false 不可以响应事件
	 */
	public void setManualOperationScrollable(boolean flag) {
		this.manualOperationScrollable = flag;
		// Both copies of the flag must agree: the outer one stops the parent negotiation, and the
		// inner one stops paging by touch.
		child_viewpager.setManualOperationScrollable(flag);
	}

	/**
	 * X of the last ACTION_DOWN, compared against each MOVE to tell the drag direction.
	 */
	float startX;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		if (manualOperationScrollable == false) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			// On down the parent is barred from intercepting, so the pager gets first claim on the
			// gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			int currentItem = child_viewpager.getCurrentItem();
			PagerAdapter adapter = child_viewpager.getAdapter();
			// No horizontal movement yet: the parent is released only when the pager sits on
			// either end page.
			if (startX == event.getX()) {
				if (adapter != null && (currentItem == 0 || currentItem == adapter.getCount() - 1)) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			} else if (startX > event.getX()) {
				if (adapter != null && currentItem == adapter.getCount() - 1) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			} else if (startX < event.getX()) {
				if (currentItem == 0) {
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		default:
			break;
		}

		// Returning false lets every event still reach the pager child.
		return false;
	}

	public ViewPager getViewPager() {
		return child_viewpager;
	}

	/**
	 * 禁止viewPager滑动
	 */
	public class UnScrollViewPager extends ViewPager {

		public UnScrollViewPager(Context context) {
			super(context);
		}

		/**
		 * When false, both touch methods below return false, so swipes are ignored; only touch
		 * handling is overridden, so setCurrentItem calls still change pages.
		 */
		private boolean manualOperationScrollable = true;

		/**
		 * 设置当手手动操作的时候子ViewPage是否可以响应用户的触摸事件标记 true 可以响应事件
		 * 
		 * @param flag
		 *            false 不可以响应事件
		 */
		public void setManualOperationScrollable(boolean flag) {
			this.manualOperationScrollable = flag;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {

			if (manualOperationScrollable == false) {
				return false;
			}
			return super.onInterceptTouchEvent(event);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {

			if (manualOperationScrollable == false) {
				return false;
			}
			return super.onTouchEvent(event);
		}

	}

}
