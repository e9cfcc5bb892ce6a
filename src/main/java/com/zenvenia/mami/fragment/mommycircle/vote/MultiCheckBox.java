/*
 * A custom-drawn slide switch that picks single choice (left) or multiple choice (right). The knob
 * is a pink circle as tall as the view, and its center circlePoint moves between viewHeight/2 and
 * viewWidth - viewHeight/2 over a gray track. A touch either drags the knob, which snaps to the
 * nearer end on release, or sends it to a tapped end. Both paths run translateAnimator, whose
 * updates move circlePoint and redraw. Every drawMainCircle recomputes isMulti from the knob's
 * side, and circlePoint is created only in the first onDraw, so moving the knob needs the view to
 * have been drawn.
 */
package com.zenvenia.mami.fragment.mommycircle.vote;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class MultiCheckBox extends View {
    int viewHeight = 0;
    int viewWidth = 0;
    /**
     * The chosen mode. setIsMulti writes it, but drawing overwrites it from the knob position.
     */
    boolean isMulti = false;
    /**
     * True between ACTION_DOWN and ACTION_UP; while it is set, drawColorCircle paints translucent.
     */
    boolean isPress = false;
    /**
     * Knob center; null until the first onDraw places it from isMulti.
     */
    Point circlePoint = null;
    Paint mPaint = new Paint();
    /**
     * Set when a touch starts on the knob and cleared by startAnimaor on release.
     */
    boolean canMoveCircle = false;
    /**
     * Previous touch position, so ACTION_MOVE can pass the change since the last event.
     */
    float lastX;
    float lastY;

    public MultiCheckBox(Context context) {
        super(context);
        init();
    }

    public MultiCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {

    }

    /**
     * Caches the measured size; every position and radius in this class is derived from it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

    /**
     * If the knob is already placed, the change animates toward the matching end; otherwise only a
     * redraw is requested.
     */
    public void setIsMulti(boolean bool) {
        isMulti = bool;
        // not drawn yet: onDraw places the circle from isMulti
        if (circlePoint == null) {
            invalidate();
            return;
        }
        if (isMulti)
            turnToRight();
        else
            turnToLeft();
    }

    public boolean isMulti() {
        return isMulti;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPress = true;
                lastX = event.getX();
                lastY = event.getY();
                judgePoint(lastX, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (canMoveCircle) {
                    float nowX = event.getX();
                    float nowY = event.getY();
                    // Only the horizontal change matters, because moveTo ignores dy.
                    moveTo(nowX - lastX, nowY - lastY);
                    lastY = nowY;
                    lastX = nowX;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (canMoveCircle) {
                    // Releasing a drag snaps the knob to the nearer end; a tap at an end was
                    // already animated on ACTION_DOWN.
                    startAnimaor();
                }
                // Clearing the press and redrawing restores full opacity.
                isPress = false;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Returning true claims every gesture, so MOVE and UP events reach this view.
        return true;
    }

    /**
     * A touch on the knob only enables dragging. Elsewhere, a touch in an end zone viewHeight wide
     * animates the knob to that end, and a touch between the zones does nothing.
     */
    void judgePoint(float x, float y) {
        if (isInMainCircle(x, y)) {
            canMoveCircle = true;
        } else {
            if (isLeftSide(x, y)) {
                turnToLeft();
            }
            if (isRightSide(x, y)) {
                turnToRight();
            }
        }
    }

    /**
     * Tests x only, accepting anything within viewHeight of the knob center on either side, which
     * is twice the knob's radius. With the knob at 30 and viewHeight 60, x between -30 and 90
     * hits.
     */
    boolean isInMainCircle(float x, float y) {
        return x > circlePoint.x - viewHeight && x < circlePoint.x + viewHeight;
    }

    boolean isLeftSide(float x, float y) {
        return x > 0 && x < viewHeight * 1;
    }

    boolean isRightSide(float x, float y) {
        return x > viewWidth - viewHeight * 1 && x < viewWidth;
    }

    /**
     * Both turn methods skip the animation when the knob already sits at the target end.
     */
    void turnToRight() {
        if (circlePoint.x != viewWidth - viewHeight / 2) {
            translateAnimator(circlePoint.x, viewWidth - viewHeight / 2);
        }
    }

    void turnToLeft() {
        if (circlePoint.x != viewHeight / 2) {
            translateAnimator(circlePoint.x, viewHeight / 2);
        }
    }

    void startAnimaor() {
        canMoveCircle = false;
        if (circlePoint.x > viewWidth / 2) {
            turnToRight();
        } else {
            turnToLeft();
        }
    }

    void translateAnimator(int start, int stop) {
        ValueAnimator anim = ValueAnimator.ofObject(new IntEvaluator(), start, stop);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circlePoint.x = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        // duration scales with the distance left to travel
        float rate = 0;
        // Example with viewWidth 200 and viewHeight 60: moving right from 100 to 170 gives 70 /
        // 140 = 0.5, so 150 ms, and moving from 30 to 170 takes the full 300 ms.
        if (start > stop) {
            rate = ((start - stop) / (float) (start - viewHeight / 2.0f));
        } else {
            rate = ((stop - start) / (float) (stop - viewHeight / 2.0f));
        }

        anim.setDuration((int) (300f * rate));
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }

    /**
     * Clamps the knob center to the track ends; with viewWidth 200 and viewHeight 60, a drag to
     * 185 stops at 170.
     */
    void moveTo(float dx, float dy) {
        if (circlePoint.x + dx < viewHeight / 2) {
            circlePoint.x = viewHeight / 2;
        } else if (circlePoint.x + dx > viewWidth - viewHeight / 2) {
            circlePoint.x = viewWidth - viewHeight / 2;
        } else
            circlePoint.x += dx;
        invalidate();
    }


    /**
     * Draws gray dots of radius viewHeight/4 at the two rest positions of the knob, joined by a
     * line viewHeight/8 thick.
     */
    void drawBackground(Canvas canvas) {
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(viewHeight / 2, viewHeight / 2, viewHeight / 4, mPaint);
        canvas.drawCircle(viewWidth - viewHeight / 2, viewHeight / 2, viewHeight / 4, mPaint);
        mPaint.setStrokeWidth(viewHeight / 8);
        canvas.drawLine(viewHeight / 2, viewHeight / 2, viewWidth - viewHeight / 2, viewHeight / 2, mPaint);

    }

    public class IntEvaluator implements TypeEvaluator<Integer> {

        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            int startInt = startValue;
            return (int) (startInt + fraction * (endValue - startInt));
        }
    }

    /**
     * Right of the middle, three white dots spread along a diagonal, their offset growing from 0
     * at the middle to radius/2.5 at the right end; with viewWidth 200, viewHeight 60 and the knob
     * at 170 the offset is 70/70 * 12 = 12. Left of the middle, one white dot grows from radius/5
     * to radius/5 + radius/6, which is 11 at the left end.
     */
    void drawMainCircle(Canvas canvas) {
        int radius = viewHeight / 2;
        int x = (int) circlePoint.x;
        int y = (int) circlePoint.y;
        drawColorCircle(x, y, radius, 0xffff9aa0, canvas);
        if (circlePoint.x > viewWidth / 2) {
            float pointRadius = radius / 5;
            float dloaction = (((float) circlePoint.x - viewWidth / 2.0f) / (viewWidth / 2.0f - viewHeight / 2)) * (radius / 2.5f);
            drawColorCircle(x - dloaction, y - dloaction, pointRadius, Color.WHITE, canvas);
            drawColorCircle(x, y, pointRadius, Color.WHITE, canvas);
            drawColorCircle(x + dloaction, y + dloaction, pointRadius, Color.WHITE, canvas);
            // The mode follows the knob here, so dragging across the middle switches isMulti while
            // the finger is still down.
            isMulti = true;
        } else {
            float dRadius = ((float) (viewWidth / 2.0f - circlePoint.x) / (viewWidth / 2.0f - (float) viewHeight / 2)) * (radius / 6.0f) + radius / 5;
            drawColorCircle(x, y, dRadius, Color.WHITE, canvas);
            isMulti = false;
        }
    }

    void drawColorCircle(float x, float y, float r, int color, Canvas canvas) {
        mPaint.setAntiAlias(true);
        // lower the alpha while pressed
        if (isPress) {
            // Subtracting 0x66000000 lowers the alpha byte of an opaque color from 0xff to 0x99;
            // the knob's 0xffff9aa0, for example, becomes 0x99ff9aa0.
            mPaint.setColor(color - 0x66000000);
        } else {
            mPaint.setColor(color);
        }
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, r, mPaint);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The knob is placed here rather than in onMeasure, starting at the end that matches
        // isMulti and using the measured size.
        if (circlePoint == null) {
            circlePoint = new Point();
            if (isMulti) {
                circlePoint.set(viewWidth - viewHeight / 2, viewHeight / 2);

            } else {
                circlePoint.set(viewHeight / 2, viewHeight / 2);
            }
        }
        canvas.drawColor(Color.TRANSPARENT);
        drawBackground(canvas);
        drawMainCircle(canvas);
    }
}
