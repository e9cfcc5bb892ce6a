/*
 * Draws a photo label as a horizontal row of two children built in code: a white ringed dot and a
 * rounded, semi-transparent text bubble. init stores the model, sets the text and re-adds the
 * children in the order the label's orientation asks for. getDotCenterX measures the view itself,
 * so a caller can line the dot up with a point even before layout. wave starts a repeating pulse
 * on the dot alone.
 */
package com.zenvenia.mami.imageprocess.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvenia.mami.dataModel.ImageLabelModel;

/**
 * A label pinned on a photo: a dot marking the spot and the label text beside it, to the right
 * of the dot, or to its left when the label's orientation is ORIENTATION_LEFT.
 */
public class LabelView extends LinearLayout {

    /**
     * Compared with the label's getOrientation(); any value other than ORIENTATION_LEFT puts the
     * dot first.
     */
    public static final int ORIENTATION_RIGHT = 0;
    public static final int ORIENTATION_LEFT = 1;

    private final View mDot;
    private final TextView mText;
    private final int mDotSize;
    private ImageLabelModel mLabel;

    public LabelView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // 10 dp in pixels: at density 2 the dot is 20 px, and the gap to the text is 10 px.
        mDotSize = (int) (10 * density);

        mDot = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.WHITE);
        // The ring is at least 1 px, so at density 0.75 it still shows instead of rounding down to
        // 0.
        dot.setStroke(Math.max(1, (int) (2 * density)), Color.parseColor("#FF9AA0"));
        mDot.setBackgroundDrawable(dot);

        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mText.setSingleLine(true);
        int padH = (int) (8 * density);
        int padV = (int) (3 * density);
        mText.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#99000000"));
        bg.setCornerRadius(10 * density);
        mText.setBackgroundDrawable(bg);

        addChildren(false);
    }

    private void addChildren(boolean textFirst) {
        // Clearing first lets init be called again on a reused view; the same two children are
        // simply put back in the new order.
        removeAllViews();
        LayoutParams dotParams = new LayoutParams(mDotSize, mDotSize);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Half the dot size, placed on whichever side of the text faces the dot.
        int gap = mDotSize / 2;
        if (textFirst) {
            textParams.rightMargin = gap;
            addView(mText, textParams);
            addView(mDot, dotParams);
        } else {
            textParams.leftMargin = gap;
            addView(mDot, dotParams);
            addView(mText, textParams);
        }
    }

    /**
     * Shows the label's text on the side its orientation names.
     */
    public void init(ImageLabelModel label) {
        mLabel = label;
        // label must not be null; its text and orientation are read right away.
        mText.setText(label.getLabelText());
        addChildren(label.getOrientation() == ORIENTATION_LEFT);
    }

    public ImageLabelModel getLabel() {
        return mLabel;
    }

    /**
     * Makes the dot pulse, over and over.
     */
    public void wave() {
        // Scales about the dot's own centre (0.5, 0.5), from 1x to 1.5x in 800 ms and back, so one
        // full pulse takes 1600 ms.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(800);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        mDot.startAnimation(pulse);
    }

    /**
     * Distance from the label's left edge to the centre of its dot.
     */
    public int getDotCenterX() {
        // UNSPECIFIED gives the natural width, free of the parent's limits, so the answer is valid
        // even before the first layout pass.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (mLabel != null && mLabel.getOrientation() == ORIENTATION_LEFT) {
            // Dot last: with a measured width of 120 px and a 20 px dot, the centre is at 110.
            return getMeasuredWidth() - mDotSize / 2;
        }
        // Dot first, at the left edge, so its centre is half its size from the left, for example
        // 10 for a 20 px dot.
        return mDotSize / 2;
    }
}
