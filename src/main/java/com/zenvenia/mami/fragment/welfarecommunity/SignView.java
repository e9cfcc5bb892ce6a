/*
 * Draws a seven-dot sign-in strip: pink dots joined by a line, a light dot for each index before
 * the current one, a highlighted dot with a gift bitmap above it, and a month.day label under each
 * dot. initTodayPosition fills the labels so that the dot at the given index reads as today.
 * moveToPoint animates mGiftPointIndex forward to a target index and redraws on every frame.
 * onDraw works out the strip's origin from the measured size on every pass, then paints the layers
 * in a fixed order so the gift and highlight sit on top. All sizes are scaled by screen width over
 * 750.
 */
package com.zenvenia.mami.fragment.welfarecommunity;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zenvenia.mami.R;
import com.zenvenia.mami.utils.DeviceUtils;

import java.util.Calendar;
import java.util.Date;

public class SignView extends View {

    int startX, startY;
    Paint mPaint = new Paint();
    /**
     * Scales from a 750-wide design to the screen: on a 1080 px screen rate is 1.44, so
     * POINT_DISTANCE becomes 129.
     */
    float rate = DeviceUtils.getScreenWidth() / 750f;
    int DAY_POINT_SIGNED_NUMS = 7;// 签到天数
    int DAY_POINT_SIGNED_RADIUS = (int) (14 * rate);// 背景点的半径
    int LILLTE_LIGHT_RADIUS = (int) (8 * rate);// 亮点的半径
    int BIG_LIGHT_RADIUS = (int) (16 * rate);// 当天签到的高亮点的半径
    int LINE_WIDTH = (int) (8 * rate);// 线宽
    int POINT_DISTANCE = (int) (90 * rate);// 两点之间的距离
    /**
     * Holds fractional values while animating, so the gift slides between dots.
     */
    float mGiftPointIndex = -1;// 礼物点的位置,-1表示不显示礼物
    String[] sDate = new String[DAY_POINT_SIGNED_NUMS];
    int GIFT_SIZE = (int) (52 * rate);

    public SignView(Context context) {
        super(context);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    void drawBackground(Canvas canvas) {
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFE98187);
        for (int i = 0; i < DAY_POINT_SIGNED_NUMS; i++) {
            canvas.drawCircle(startX + POINT_DISTANCE * i, startY, DAY_POINT_SIGNED_RADIUS, mPaint);
        }
        mPaint.setStrokeWidth(LINE_WIDTH);
        canvas.drawLine(startX, startY, startX + POINT_DISTANCE * (DAY_POINT_SIGNED_NUMS - 1), startY, mPaint);
    }

    /**
     * Clamps the index to 0..7, then labels the dots one day apart, starting todayPosition days
     * before today. For example, 2 labels the dots from two days ago to four days ahead.
     */
    public void initTodayPosition(int todayPosition) {
        if (todayPosition < 0) {
            todayPosition = 0;
        }
        if (todayPosition > DAY_POINT_SIGNED_NUMS) {
            todayPosition = DAY_POINT_SIGNED_NUMS;
        }
        // 今天的日历
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // 要显示的第一天
        calendar.add(Calendar.DAY_OF_YEAR, -todayPosition);
        for (int i = 0; i < DAY_POINT_SIGNED_NUMS; i++) {
            sDate[i] = (calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH);
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        invalidate();
    }

    /**
     * 移动到需要显示的积分点
     */
    void moveToPoint(int dpoint) {
        // Moves only forward: a negative target, or one at or behind the current index, is
        // ignored. The first move starts at -1, and the gift appears once the animated value
        // reaches 0.
        if (dpoint < 0 || dpoint <= mGiftPointIndex)
            return;
        if (dpoint == 0 || mGiftPointIndex < 0) {
            invalidate();
        }
        ValueAnimator anim = ValueAnimator.ofObject(new FloatEvaluator(), mGiftPointIndex, (float) dpoint);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mGiftPointIndex = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        anim.setInterpolator(new LinearInterpolator());
        // Takes 1200 ms per dot, so a move from -1 to 3 covers 4 steps and lasts 4800 ms.
        anim.setDuration((int) (dpoint - mGiftPointIndex) * 1200);
        anim.start();

        // Set at once to the target, so a later call compares against the destination even
        // mid-animation. The update listener keeps overwriting it until the animation ends.
        mGiftPointIndex = dpoint;
    }

    void drawGift(Canvas canvas) {
        if (mGiftPointIndex > DAY_POINT_SIGNED_NUMS || mGiftPointIndex < 0)
            return;
        BitmapDrawable drawable = (BitmapDrawable) getContext().getResources().getDrawable(R.mipmap.today_gift);
        Bitmap bitmap = drawable.getBitmap();
        // The gift sits above the big highlight with an 8*rate gap. Its Y offset is sin(2π·index),
        // which is 0 at whole indexes, so it rests level on each dot and bobs by up to
        // POINT_DISTANCE/15 between dots.
        float giftlocationY = startY - bitmap.getHeight() - 8 * rate - BIG_LIGHT_RADIUS;
        canvas.drawBitmap(bitmap, startX - bitmap.getWidth() / 2 + mGiftPointIndex * POINT_DISTANCE, giftlocationY + (float) (Math.sin(mGiftPointIndex * Math.PI * 2) * POINT_DISTANCE / 15), mPaint);
        // 当天的高亮
        mPaint.setColor(0xFFFFFBBD);
        canvas.drawCircle(startX + POINT_DISTANCE * mGiftPointIndex, startY, BIG_LIGHT_RADIUS, mPaint);
        mPaint.setColor(0xFFE98187);
        canvas.drawCircle(startX + POINT_DISTANCE * mGiftPointIndex, startY, LILLTE_LIGHT_RADIUS, mPaint);

    }

    void drawLittleLightPoint(Canvas canvas) {
        mPaint.setColor(0xFFFFFBBD);
        // Lights every index strictly below mGiftPointIndex: at 2.5 it lights dots 0, 1 and 2.
        for (int i = 0; i < mGiftPointIndex; i++) {
            canvas.drawCircle(startX + POINT_DISTANCE * i, startY, LILLTE_LIGHT_RADIUS, mPaint);
        }
    }

    void drawDateText(Canvas canvas) {
        mPaint.setColor(0xFFEF6F76);
        mPaint.setTextSize(23 * rate);
        for (int i = 0; i < DAY_POINT_SIGNED_NUMS; i++) {
            String s = sDate[i] == null ? "" : sDate[i];
            Rect bounds = new Rect();
            mPaint.getTextBounds(s, 0, s.length(), bounds);
            // Each label is centred under its dot, three background radii below the line.
            canvas.drawText(s, startX - bounds.width() / 2 + POINT_DISTANCE * i, startY + bounds.height() / 2 + DAY_POINT_SIGNED_RADIUS * 3, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Centres the six gaps horizontally. startY leaves room below the line for the highlight,
        // the labels and the bottom padding.
        startX = (width - POINT_DISTANCE * (DAY_POINT_SIGNED_NUMS - 1)) / 2;
        startY = height - BIG_LIGHT_RADIUS - (DAY_POINT_SIGNED_RADIUS * 4) - getPaddingBottom();
        drawBackground(canvas);
        drawLittleLightPoint(canvas);
        drawGift(canvas);
        drawDateText(canvas);
    }

    /**
     * Interpolates the gift index linearly: from -1 to 3 at fraction 0.25 it gives 0.
     */
    public class FloatEvaluator implements TypeEvaluator<Float> {
        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {
            float startFloat = (float) startValue;
            return (float) (startFloat + fraction * (endValue - startFloat));
        }
    }

}
