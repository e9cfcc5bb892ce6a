/*
 * A rounded, color-filled vote option tile that inflates block_vote_option (option text,
 * percentage, count and a checkbox image) and paints its own background. A single tap, detected by
 * the GestureDetector that onTouchEvent feeds, starts a white ripple at the touch point and
 * toggles the checked state through setCheck. setCheck asks the CanSelectListener, reports the
 * change with the view's tag, and cross-fades the checkbox image. startWave and drawWave share the
 * ripple progress waveGress: startWave animates it from 0 to 100, and drawWave reads it after
 * onDraw has filled the rounded rectangle.
 */
package com.zenvenia.mami.fragment.mommycircle.vote;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvenia.mami.R;

public class ColorBlockCheckBox extends FrameLayout {
    /**
     * Fill color of the rounded background; setBackgroundColor sets it and only onDraw reads it.
     */
    private int mColor = Color.BLUE;
    private Paint paint = new Paint();
    private boolean isMoving = false;
    private int width;
    private int height;
    private boolean isCheck = false;
    private CanSelectListener mListener;
    /**
     * Ripple progress in percent. At 100 no ripple is drawn, which is why it starts at 100 rather
     * than 0.
     */
    private int waveGress = 100;
    /**
     * Ripple center in view coordinates, truncated from the tap position in startWave.
     */
    private int waveCenterX;
    private int waveCenterY;
    private TextView tvPer100;
    private TextView tvCount;


    public void setCanSelectListener(CanSelectListener canSelectListener) {
        mListener = canSelectListener;
    }


    /**
     * Lets the owner cap selections. canSelect is asked only before checking, and onSelect and
     * onCancel receive the view's tag.
     */
    public static interface CanSelectListener {

        boolean canSelect();

        void onSelect(String tag);

        void onCancel(String tag);
    }


    /**
     * Fills the three inflated text views. The strings are shown as given, so the caller formats
     * the percentage and count.
     */
    public void setData(String optionName,String per100,String count){
        textview.setText(optionName);
        tvPer100.setText(per100);
        tvCount.setText(count);
    }

    /**
     * Overrides the View method so the color fills the painted rounded rectangle instead of the
     * view background; it shows on the next onDraw.
     */
    public void setBackgroundColor(int color) {
        mColor = color;
    }

    public void setText(String text) {
        textview.setText(text);
    }

    public String getText() {

        return textview.getText().toString();
    }

    /**
     * Sets the state and swaps the checkbox image at once, without animation and without asking or
     * notifying the listener, for showing a state that already exists.
     */
    public void setCheckbox(boolean isCheck) {
        this.isCheck = isCheck;
        if (this.isCheck) {
            checkbox.setBackgroundResource(R.mipmap.vote_selected);
        } else {
            checkbox.setBackgroundResource(R.mipmap.vote_unselected);
        }

    }

    /**
     * Does nothing when no listener is set, and checking is refused when canSelect returns false,
     * while unchecking is always let through. The tag is cast to String, so a tag of any other
     * type throws ClassCastException here.
     */
    public void setCheck(boolean isCheck) {
        if (mListener != null && (mListener.canSelect() || !isCheck)) {
            // The image is switched first, then faded out; in onAnimationEnd it is set again and
            // faded back in, so the fade-in ends on the image for the new state.
            setCheckbox(isCheck);
            this.isCheck = isCheck;
            if (isCheck) {
                mListener.onSelect((String) getTag());
                // Checking fades out over 100 ms and back in over 300 ms; unchecking below uses
                // the reverse timings.
                final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(checkbox, "alpha", 1f, 0f);
                objectAnimator.setDuration(100);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        checkbox.setBackgroundResource(R.mipmap.vote_selected);
                        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(checkbox, "alpha", 0f, 1f);
                        objectAnimator1.setDuration(300);
                        objectAnimator1.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                objectAnimator.start();
            } else {
                mListener.onCancel((String) getTag());
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(checkbox, "alpha", 1f, 0f);
                objectAnimator.setDuration(300);
                objectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        checkbox.setBackgroundResource(R.mipmap.vote_unselected);
                        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(checkbox, "alpha", 0f, 1f);
                        objectAnimator1.setDuration(100);
                        objectAnimator1.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                objectAnimator.start();
            }
        }
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Field initializers run after the FrameLayout constructor returns, so getContext() is already
     * set here.
     */
    private GestureDetector mGestureDetector = new GestureDetector(getContext(), new GISGestureListener(getContext()));
    private TextView textview;
    private View checkbox;

    public ColorBlockCheckBox(Context context) {
        this(context, null);

    }

    public ColorBlockCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public ColorBlockCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.block_vote_option, this);
        checkbox = findViewById(R.id.checkbox);
        textview = (TextView) findViewById(R.id.textview);
        tvPer100 = (TextView) findViewById(R.id.per100);
        tvCount = (TextView) findViewById(R.id.tv_count);
        // ViewGroups skip onDraw by default; without this the rounded background and the ripple
        // would never be painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caches the measured size, which onDraw and drawWave use to size the rectangle and the
        // ripple.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
    }

    /**
     * Linear interpolation between two ints, truncated toward zero; for fraction 0.25 from 0 to
     * 100 it returns 25.
     */
    public class IntEvaluator implements TypeEvaluator<Integer> {

        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
            int startInt = startValue;
            return (int) (startInt + fraction * (endValue - startInt));
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {


        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector, and returning true consumes ACTION_DOWN so the rest of
        // the gesture, which the detector needs to recognise a tap, keeps arriving.
        mGestureDetector.onTouchEvent(event);

        return true;
    }

    private class GISGestureListener extends GestureDetector.SimpleOnGestureListener {
        private Context mContext;

        GISGestureListener(Context context) {
            mContext = context;
        }

        /**
         * Fires once per tap on finger up. The ripple starts before setCheck, so it runs even when
         * the listener refuses the change.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            startWave(e.getX(), e.getY());
            setCheck(!isCheck);
            return false;
        }

    }

    /**
     * Resets progress to 0 and animates it to 100 over 400 ms with ease-in-out. Each step
     * invalidates so onDraw repaints the growing circle, and the final value of 100 hides it
     * again.
     */
    void startWave(float x, float y) {
        waveGress = 0;
        waveCenterX = (int) x;
        waveCenterY = (int) y;
        ValueAnimator anim = ValueAnimator.ofObject(new IntEvaluator(), 0, 100);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveGress = (Integer) animation.getAnimatedValue();
                invalidate();

            }
        });
        anim.setDuration(400);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
    }

    void drawWave(Canvas canvas) {

        if (waveGress != 100) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // Alpha falls linearly from 200 at progress 0 to 101 at progress 99, so the ripple
            // fades as it grows.
            int alpha = (100 - waveGress) * 1 + 100;
            paint.setAlpha(alpha);
            int rX = 0;
            int rY = 0;
            // radius reaches the farthest corner from the touch point
            if (waveCenterX > width / 2) {
                rX = waveCenterX;
            } else {
                rX = width - waveCenterX;

            }
            if (waveCenterY > height / 2) {
                rY = waveCenterY;
            } else {
                rY = height - waveCenterY;

            }
            // Example: in a 300 by 100 tile, a tap at (50, 80) gives rX 250 and rY 80, so r is
            // 262, and at progress 50 the circle is drawn with radius 131.
            int r = (int) Math.sqrt(rX * rX + rY * rY);
            canvas.drawCircle(waveCenterX, waveCenterY, r * (waveGress / 100f), paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mColor);
        // The rectangle spans the cached size with corner radii of 10 pixels, and the ripple is
        // drawn over it. A ViewGroup draws its children after onDraw, so the texts stay on top.
        RectF rect = new RectF();
        rect.left = 0;
        rect.top = 0;
        rect.right = width;
        rect.bottom = height;
        canvas.drawRoundRect(rect, 10f, 10f, paint);

        drawWave(canvas);
    }

}
