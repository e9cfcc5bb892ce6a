/*
 * Draws the letters A to Z in equal-height rows down the view and maps touches to rows.
 * onTouchEvent turns a touch's y into a row index, stores it in mChoose, tells the listener on
 * each change and redraws. onDraw then highlights that row and shades the bar while it is touched.
 */
package com.zenvenia.mami.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z index bar. Touching or sliding over it reports each letter the finger enters.
 */
public class CityLetterListView extends View {

    public interface OnTouchingLetterChangedListener {
        /**
         * Called with the letter once for each new letter under the finger, and never when the
         * touch ends.
         */
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnTouchingLetterChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the letter under the finger, -1 when not touched.
     */
    private int mChoose = -1;

    public CityLetterListView(Context context) {
        super(context);
        init();
    }

    public CityLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 12 scaled pixels converted with scaledDensity, so the letters follow the user's font
        // size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        // Centered alignment makes the x passed to drawText the middle of the bar.
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (height == 0) {
            return;
        }
        // Example: a 520 px tall bar gives rows 20 px high.
        float singleHeight = (float) height / LETTERS.length;
        if (mChoose != -1) {
            canvas.drawColor(Color.parseColor("#20000000"));
        }
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#FF9AA0") : Color.parseColor("#666666"));
            // Adds half a row to reach the row's middle, then shifts by half of ascent plus
            // descent so the text is centered vertically instead of sitting on its baseline.
            float y = singleHeight * i + singleHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // y = 130 in a 520 px bar gives 130 / 520 * 26 = 6.5, cast to 6, which is "G". A finger
        // slightly above the top truncates toward zero to 0, and a y at or past the height gives
        // 26 or more, which the check below ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change of row is reported, so sliding within one letter fires once.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                // Consuming the down makes the view receive the following moves and the up.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the highlight and shade without telling the listener.
                mChoose = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
