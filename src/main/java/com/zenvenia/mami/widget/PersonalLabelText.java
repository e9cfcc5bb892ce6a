/*
 * Label text that keeps a selected flag; setSelect applies white text and the same label
 * background whether the flag is true or false, so selection changes state but not looks. Touch
 * down and up set a pressed flag, and event handling otherwise stays with TextView.
 */
package com.zenvenia.mami.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenvenia.mami.R;

public class PersonalLabelText extends TextView {

	public PersonalLabelText(Context context) {
		super(context);
	}
	public PersonalLabelText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PersonalLabelText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public PersonalLabelText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measurement is left entirely to TextView.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Starts true, and isSelect reads it back for callers that track which labels are chosen.
	 */
	private boolean isSelect = true;// 标签是否选中
	private boolean isOnPressed = false;// 是否被触摸

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
		if (this.isSelect) {
			setTextColor(getResources().getColor(R.color.white));
			// Both branches set the same colour and drawable, so the look is identical in either
			// state.
			setBackgroundResource(R.drawable.personal_label_image); //标签图片
		} else {
			setTextColor(getResources().getColor(R.color.white));
			setBackgroundResource(R.drawable.personal_label_image);
		}
		// Requests a redraw after the colour and background are applied.
		invalidate();
	}

	public boolean isSelect() {
		return this.isSelect;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only down and up change the pressed flag; other actions leave it as it is.
				isOnPressed = true;
				break;
			case MotionEvent.ACTION_UP:
				isOnPressed = false;
				break;
		}

		// Returning TextView's result keeps its normal click handling.
		return super.onTouchEvent(event);
	}

}
