/*
 * Stand-in for com.vlonjatg.progressactivity.ProgressActivity (the ProgressActivity library, not
 * served by the registry). Written from the app's callers: a RelativeLayout that shows its own
 * children (the content), or in their place an empty view (image, title, description) or an error
 * view (the same plus a button), built in code. Children whose ids are in the skip list stay as
 * they are. hideErrorView() removes the state view and gives the content its visibility back.
 */
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * There is no loading state and no showContent here, unlike the library, which has both.
 */
public class ProgressActivity extends RelativeLayout {

    private LinearLayout stateView;
    private ImageView stateImage;
    private TextView stateTitle;
    private TextView stateDescription;
    private Button stateButton;
    /** Content children hidden by a state, with the visibility each had before. */
    private final Map<View, Integer> hidden = new HashMap<>();

    /**
     * Only RelativeLayout attributes take effect; the library's own styling attributes for the
     * state views are not read.
     */
    public ProgressActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showEmpty(Drawable image, String title, String description, List<Integer> skipIds) {
        showState(image, title, description, null, null, skipIds);
    }

    public void showError(Drawable image, String title, String description, String buttonText,
                          OnClickListener buttonClickListener, List<Integer> skipIds) {
        showState(image, title, description, buttonText, buttonClickListener, skipIds);
    }

    public void hideErrorView() {
        for (Map.Entry<View, Integer> e : hidden.entrySet()) {
            e.getKey().setVisibility(e.getValue());
        }
        hidden.clear();
        if (stateView != null) {
            stateView.setVisibility(GONE);
        }
    }

    private void showState(Drawable image, String title, String description, String buttonText,
                           OnClickListener buttonClickListener, List<Integer> skipIds) {
        if (stateView == null) {
            buildStateView();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == stateView || hidden.containsKey(child)
                    || (skipIds != null && skipIds.contains(child.getId()))) {
                continue;
            }
            hidden.put(child, child.getVisibility());
            child.setVisibility(GONE);
        }
        stateImage.setImageDrawable(image);
        stateTitle.setText(title);
        stateDescription.setText(description);
        stateDescription.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
        stateButton.setText(buttonText);
        stateButton.setOnClickListener(buttonClickListener);
        stateButton.setVisibility(buttonText == null ? GONE : VISIBLE);
        stateView.setVisibility(VISIBLE);
        stateView.bringToFront();
    }

    private void buildStateView() {
        Context context = getContext();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER_HORIZONTAL);
        stateView.setPadding(pad, pad, pad, pad);
        stateImage = new ImageView(context);
        stateTitle = new TextView(context);
        stateTitle.setGravity(Gravity.CENTER);
        stateTitle.setPadding(0, pad, 0, 0);
        stateDescription = new TextView(context);
        stateDescription.setGravity(Gravity.CENTER);
        stateButton = new Button(context);
        stateView.addView(stateImage);
        stateView.addView(stateTitle);
        stateView.addView(stateDescription);
        stateView.addView(stateButton);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(stateView, lp);
    }
}
