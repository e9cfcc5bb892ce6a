/*
 * Draws a row of four filled circles and enlarges one at a time as a loading animation. A daemon
 * Timer advances currentIndex every 220 ms on a background thread and sends a message to a
 * Handler. The Handler calls invalidate on the thread that created it, so onDraw runs again with
 * the new index. The timer starts when the view is attached to a window and is cancelled when it
 * is detached.
 */
package com.zenvenia.mami.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingPointsView extends View{
	Paint mPaint = new Paint();
	int TOTAL_POINTS = 4;
	int currentIndex  = 0;
	int POINT_COLOR = 0xFFFF9AA0;
	public LoadingPointsView(Context context) {
		super(context);
		init();
	}
	public LoadingPointsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public LoadingPointsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	
	void init(){
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int maxHeight = getMeasuredHeight();
		int maxWidth = getMeasuredWidth();
		
		float pointY = maxHeight/2.0f;
		// Width is split into 2 * TOTAL_POINTS slots and circles sit in the odd slots: a width of
		// 400 gives pointX 50 and centres at 50, 150, 250 and 350.
		float pointX = maxWidth / (TOTAL_POINTS*2.0f);
		
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);  
		mPaint.setColor(POINT_COLOR);
		
		for(int i=0;i<TOTAL_POINTS;i++){
			// Integer division: a height of 30 gives radius 10, or 15 for the active point, which
			// then spans the full height.
			float r = maxHeight/3;
			if(currentIndex==i)
				r = maxHeight/2;
			canvas.drawCircle((i*2+1)*pointX, pointY, r, mPaint);
		}
	}

	private Handler doActionHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);  
			// Runs on the Handler's thread, so the redraw is requested there rather than from the
			// timer thread.
			invalidate();
		}
	};

	Timer timer;
	void startAnimator(){
		// Daemon timer, so its thread doesn't keep the process alive; each attach creates a new
		// one.
		timer = new Timer(true);
		TimerTask task = new TimerTask(){
			@Override
			public void run() {
				// Cycles the index 0, 1, 2, 3, 0, …
				currentIndex = (++currentIndex)%TOTAL_POINTS;
				Message message = new Message();  
	            doActionHandler.sendMessage(message);
			}
		};
		// First tick after 220 ms, then every 220 ms.
		timer.schedule(task, 220, 220); 
	}
	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimator();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimator();
	}
	
	void stopAnimator(){
		// Cancelling stops further ticks; the next attach starts a fresh Timer.
		timer.cancel();
	}
}
