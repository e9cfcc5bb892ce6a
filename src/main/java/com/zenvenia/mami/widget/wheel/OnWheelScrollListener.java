package com.zenvenia.mami.widget.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() and onScrollingFinished() method are called when wheel view is scrolled
 */
public interface OnWheelScrollListener {
    /**
     * Callback method that is called when a wheel starts scrolling
     * @param wheel the wheel view whose state has changed
     */
	void onScrollingStarted(WheelView wheel);
    /**
     * Callback method that is called when a wheel is stopped
     * @param wheel the wheel view whose state has changed
     */
	void onScrollingFinished(WheelView wheel);
}
