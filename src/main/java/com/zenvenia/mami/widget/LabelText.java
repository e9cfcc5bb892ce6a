/*
 * Selectable label text: setSelect switches between white text on a selected background and grey
 * text on an unselected background by swapping the text colour and the drawable. Touch down and up
 * set a pressed flag, and touch handling otherwise stays with TextView.
 */
package com.zenvenia.mami.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenvenia.mami.R;

/**
 * 标签文字
 */
public class LabelText extends TextView {

	public LabelText(Context context) {
		super(context);

	}

	public LabelText(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public LabelText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LabelText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measurement is left entirely to TextView.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Starts true, but the selected colours appear only once setSelect runs; until then the view
	 * keeps its layout-defined look.
	 */
	private boolean isSelect = true;// 标签是否选中
	private boolean isOnPressed = false;// 是否被触摸

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
		if (this.isSelect) {
			setTextColor(getResources().getColor(R.color.white));
			setBackgroundResource(R.drawable.label_selected);
		} else {
			setTextColor(getResources().getColor(R.color.colora6a6a6));
			setBackgroundResource(R.drawable.label_unselected);
		}
		// Requests a redraw so the new colour and background show at once.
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

		// Returning TextView's result keeps its normal click and long-click handling.
		return super.onTouchEvent(event);
	}

}
