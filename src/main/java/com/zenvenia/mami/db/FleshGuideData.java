/*
 * Shows each screen's first-use hint once per install. Every public method pairs a fixed
 * preference key with a string resource and calls show. show checks and sets a boolean flag in the
 * private "FleshGuideData" preferences, then lays a full-screen translucent TextView over the
 * activity's content. The singleton holds no state of its own; the flags live in preferences, so
 * they also outlive the instance.
 */
package com.zenvenia.mami.db;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvenia.mami.R;

/**
 * First-use guides: each one lays a hint over its screen the first time that screen is used, and
 * never again (the "shown" flags are kept in preferences). A tap on the hint removes it.
 */
public class FleshGuideData {

    private static final String PREFS = "FleshGuideData";
    /**
     * Created on first use by getInstance, which is synchronized so two threads cannot build two
     * instances.
     */
    private static FleshGuideData instance;

    public static synchronized FleshGuideData getInstance() {
        if (instance == null) {
            instance = new FleshGuideData();
        }
        return instance;
    }

    public void setFragmentHomePageGuide(Activity activity) {
        show(activity, "FRAGMENT_HOME_PAGE", R.string.flesh_guide_home_page);
    }

    public void setFragmentCircle(Activity activity) {
        show(activity, "FRAGMENT_CIRCLE", R.string.flesh_guide_circle);
    }

    public void setFragmentWelfate(Activity activity) {
        show(activity, "FRAGMENT_WELFARE", R.string.flesh_guide_welfare);
    }

    public void setFragmentPersonal(Activity activity) {
        show(activity, "FRAGMENT_PERSONAL", R.string.flesh_guide_personal);
    }

    public void setActivityCircle(Activity activity) {
        show(activity, "ACTIVITY_CIRCLE", R.string.flesh_guide_classified_circle);
    }

    public void setActivityProductDetail(Activity activity) {
        show(activity, "ACTIVITY_PRODUCT_DETAIL", R.string.flesh_guide_product_detail);
    }

    public void setOperateReleasePost(Activity activity) {
        show(activity, "OPERATE_RELEASE_POST", R.string.flesh_guide_release_post);
    }

    public void setOperateProcessImage(Activity activity) {
        show(activity, "OPERATE_PROCESS_IMAGE", R.string.flesh_guide_process_image);
    }

    public void setOperateProcessPostImage(Activity activity) {
        // Uses the same text as OPERATE_PROCESS_IMAGE but its own key, so each of the two guides
        // appears once, independently of the other.
        show(activity, "OPERATE_PROCESS_POST_IMAGE", R.string.flesh_guide_process_image);
    }

    /**
     * Lays the hint over the activity's content unless this guide was shown before. Nothing
     * happens for a missing or finishing activity.
     */
    private void show(Activity activity, String key, int hint) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sp.getBoolean(key, false)) {
            return;
        }
        // The flag is written before the overlay is added, so a guide counts as shown even if the
        // screen closes before the hint is tapped. commit writes synchronously.
        sp.edit().putBoolean(key, true).commit();
        // Added as the last child of the content frame, so the hint is drawn on top of the
        // screen's own views.
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final TextView guide = new TextView(activity);
        guide.setText(hint);
        guide.setTextColor(Color.WHITE);
        guide.setTextSize(18);
        guide.setGravity(Gravity.CENTER);
        // Black at alpha 0xB3 (179 of 255, about 70%), so the screen stays faintly visible under
        // the text.
        guide.setBackgroundColor(0xB3000000);
        // Because the view is clickable, it takes every tap on the screen until it is removed, so
        // the views underneath get no input meanwhile.
        guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(guide);
            }
        });
        content.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
