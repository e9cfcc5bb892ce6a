/*
 * Form for users who already have a baby: two toggle images pick the gender and a date picker
 * picks the birthday. The finish button passes both to StateSelectFinishedActivity with state type
 * "3" and closes the host activity. The birthday label starts as today and each picked date
 * overwrites it, while gender starts as boy. The finish button reads the label's current text, so
 * the date on screen is the date that is sent.
 */
package com.zenvenia.mami.entrance.guidance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.widget.PickView.DatePickerPopWin;

import java.util.Calendar;

/**
 * 已有宝宝
 *
 */
public class FragmentModifyBaby extends Fragment implements View.OnClickListener {

    /**
     * Factory used by StateChooseFragment; it sets no arguments.
     */
    public static FragmentModifyBaby newInstance() {
        FragmentModifyBaby fragment = new FragmentModifyBaby();
        return fragment;
    }

    private Animation showAnimation;
    private Animation showOffAnimation;
    private ImageView ivBoy;
    private ImageView ivGirl;
    private TextView babyBirthday;
    /**
     * 1 means boy and 0 means girl; the value decides which label is visible and which gender text
     * is sent.
     */
    private int gender = 1;

    public FragmentModifyBaby() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consummate_babyinfo_step1, null);

        view.findViewById(R.id.select_date).setOnClickListener(this);
        view.findViewById(R.id.iv_boy).setOnClickListener(this);
        view.findViewById(R.id.iv_girl).setOnClickListener(this);
        view.findViewById(R.id.btn_finish).setOnClickListener(this);

        // Loaded once per view and reused by every toggle: release_tip_on for the label being
        // shown and release_tip_off for the one being hidden.
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.release_tip_on);
        showOffAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.release_tip_off);

        babyBirthday = (TextView)view.findViewById(R.id.baby_birthday);
        ivBoy = (ImageView)view.findViewById(R.id.iv_boy_text);
        ivGirl = (ImageView)view.findViewById(R.id.iv_girl_text);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1, so month index 2 prints as 3. Parts are not
        // zero-padded, so single-digit months and days stay one digit.
        String currentTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)
                + "-" + calendar.get(Calendar.DAY_OF_MONTH);
        babyBirthday.setText(currentTime);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_boy:
                // Tapping the gender that is already selected does nothing, so its animation does
                // not replay.
                if(gender != 1) {
                    ivGirl.startAnimation(showOffAnimation);
                    ivGirl.setVisibility(View.GONE);
                    ivBoy.startAnimation(showAnimation);
                    ivBoy.setVisibility(View.VISIBLE);
                    gender = 1;
                }
                break;
            case R.id.iv_girl:
                if(gender != 0) {
                    ivBoy.startAnimation(showOffAnimation);
                    ivBoy.setVisibility(View.GONE);
                    ivGirl.startAnimation(showAnimation);
                    ivGirl.setVisibility(View.VISIBLE);
                    gender = 0;
                }
                break;
            case R.id.select_date:
                int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                int nowMouth = Calendar.getInstance().get(Calendar.MONTH);
                int maxYear = nowYear ;
                // Both branches add one, so the picker always runs from fifteen years back to next
                // year.
                if((11-nowMouth)<10){
                    maxYear = maxYear+1;
                }else{
                    maxYear++;
                }
                int minYear = nowYear - 15;
                DatePickerPopWin pickerPopWin = new DatePickerPopWin(getActivity(), minYear, maxYear,
                        new DatePickerPopWin.OnDatePickedListener() {
                            @Override
                            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                                babyBirthday.setText(dateDesc);
                            }
                        });
                pickerPopWin.showPopWin(getActivity());
                break;
            case R.id.btn_finish:
                Intent intent = new Intent(getActivity(), StateSelectFinishedActivity.class);
                // State type 3 tells StateSelectFinishedActivity to read BABY_BIRTHDAY and
                // BABY_GENDER.
                intent.putExtra(StateSelectFinishedActivity.EXTRA_STATE_TYPE, "3");
                intent.putExtra(StateSelectFinishedActivity.BABY_BIRTHDAY, babyBirthday.getText().toString());
                // Gender is sent as a Chinese character, 男 for boy and 女 for girl, rather than as
                // the numeric code.
                if(gender == 1){
                    intent.putExtra(StateSelectFinishedActivity.BABY_GENDER, "男");
                } else {
                    intent.putExtra(StateSelectFinishedActivity.BABY_GENDER, "女");
                }
                startActivity(intent);
                // Finishing the host activity keeps Back from returning to this form.
                getActivity().finish();
                break;
        }
    }
}
