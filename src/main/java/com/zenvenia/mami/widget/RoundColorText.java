/*
 * TextView that paints a rounded background behind its text. When selected it fills the shape in
 * the background color, or the pressed color while a touch is down, and shows white text. When not
 * selected it outlines the shape in the grey unselected color and uses that color for the text.
 */
package com.zenvenia.mami.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class RoundColorText extends TextView{
	Paint paint=new Paint();
	int backgroudColor = 0xff888888;//背景颜色
	int pressBackgroundColor = 0xff888888; //点击背景颜色
	/**
	 * -1 means "use half the height", which gives pill-shaped ends.
	 */
	int radio = -1;//半径
	int unSelectColor = 0xFFA6A6A6; //未选中时的文字及边框颜色
	boolean isSelect = true;//是否被选中
	
	public RoundColorText(Context context) {
		super(context);
	}
	public RoundColorText(Context context, AttributeSet attrs) {
	        super(context, attrs);
	}
	
	public RoundColorText(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	/**
	 * 是否被选中
	 * @param isSelect
	 */
	public void setSelect(boolean isSelect){
		this.isSelect = isSelect;
		if(isSelect){
			this.setTextColor(0xFFFFFFFF);
		}else{
			this.setTextColor(unSelectColor);
		}
		invalidate();
	}
	public boolean isSelect(){
		return this.isSelect;
	}
	/**
	 * 设置半径
	 * @param radio
	 */
	public void setRoundRadio(int radio){
		this.radio = radio;
	}
	/**
	 * 设置背景颜色
	 * @param color
	 */
	public void setBackgroudColor(int color){
		backgroudColor = color;
		// Subtracts from the alpha byte: 0xFF3366CC becomes 0x773366CC, a translucent version of
		// the same color. Only alpha changes while alpha is at least 0x88.
		pressBackgroundColor = backgroudColor - 0x88000000;
	}
	
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP; onDraw reads it to pick the fill color.
	 */
	public boolean isOnPressed = false;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				isOnPressed = true;
				break;
			 case MotionEvent.ACTION_UP:
				 isOnPressed = false;
			 // ACTION_UP falls through to the empty default, so only the flag changes here.
			 default:
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		/**
		 * 背景颜色：是否被选中
		 */
		int height = getMeasuredHeight();
		int width = getMeasuredWidth();
		paint.setAntiAlias(true);
		if(isOnPressed){
			paint.setColor(pressBackgroundColor);
		}else{
			paint.setColor(backgroudColor);
		}
		
		// Clears the canvas to transparent before drawing the shape.
		canvas.drawColor(0);
		RectF rect = new RectF();
		if(isSelect){
			paint.setStrokeWidth(3);
			paint.setStyle(Paint.Style.FILL);
			rect.left = 0;
			rect.top = 0;
			rect.right = width;
			rect.bottom = height;
		}else{
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(unSelectColor);
			// Insets the outline by 1px so the 2px stroke is not clipped at the edges.
			rect.left = 1;
			rect.top = 1;
			rect.right = width -1;
			rect.bottom = height -1;
		}
		float radius = radio;
		if(radio == -1){
			// Integer division: a height of 41 gives a radius of 20.
			radius = height/2;
		}
		canvas.drawRoundRect(rect, radius, radius, paint);
		// The text is drawn last, on top of the shape.
		super.onDraw(canvas);
	}
	
}
