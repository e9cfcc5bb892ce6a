/*
 * Builds a bottom popup from the layout's three LoopView wheels and keeps yearPos, monthPos and
 * dayPos as 0-based indexes, which the wheel listeners update. A change of year or month rebuilds
 * the day list through initDayPickerView, so the day count always follows the pair now selected.
 * Confirm reads the wheels directly instead of relying on those fields, turns the indexes into a
 * calendar date and hands it to the listener; both buttons dismiss the popup.
 */
package com.zenvenia.mami.widget.PickView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenvenia.mami.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Bottom popup with year, month and day wheels. Years run from minYear to maxYear; the day wheel
 * follows the length of the chosen month. Confirm reports the date, month 1-based, with its text
 * "yyyy-MM-dd".
 */
public class DatePickerPopWin extends PopupWindow implements View.OnClickListener {

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    /**
     * First year of the year wheel; adding a year index to it gives the year, e.g. minYear 1990
     * with index 34 is 2024.
     */
    private final int minYear;
    private final OnDatePickedListener mListener;

    private final LoopView yearLoopView;
    private final LoopView monthLoopView;
    private final LoopView dayLoopView;

    /**
     * Wheel indexes: yearPos counts from minYear, monthPos is 0 for January like Calendar.MONTH,
     * and dayPos is the day of month minus 1.
     */
    private int yearPos;
    private int monthPos;
    private int dayPos;

    public DatePickerPopWin(Context context, int minYear, int maxYear, OnDatePickedListener listener) {
        super(context);
        this.minYear = minYear;
        this.mListener = listener;

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_date_picker, null);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        yearLoopView = (LoopView) contentView.findViewById(R.id.picker_year);
        monthLoopView = (LoopView) contentView.findViewById(R.id.picker_month);
        dayLoopView = (LoopView) contentView.findViewById(R.id.picker_day);

        // Starts on today, or on the nearest year of the range.
        Calendar calendar = Calendar.getInstance();
        int year = Math.max(minYear, Math.min(maxYear, calendar.get(Calendar.YEAR)));
        // With a range of 1950 to 2000 in 2024 the clamped year is 2000, so yearPos is 50, while
        // month and day still come from today.
        yearPos = year - minYear;
        monthPos = calendar.get(Calendar.MONTH);
        dayPos = calendar.get(Calendar.DAY_OF_MONTH) - 1;

        List<String> years = new ArrayList<String>();
        for (int y = minYear; y <= maxYear; y++) {
            years.add(String.valueOf(y));
        }
        List<String> months = new ArrayList<String>();
        for (int m = 1; m <= 12; m++) {
            months.add(format2(m));
        }
        // Only the year wheel stops at its ends; the month and day wheels keep the default
        // looping, so December wraps round to January.
        yearLoopView.setNotLoop();
        yearLoopView.setArrayList(years);
        yearLoopView.setInitPosition(yearPos);
        yearLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                yearPos = index;
                initDayPickerView();
            }
        });
        monthLoopView.setArrayList(months);
        monthLoopView.setInitPosition(monthPos);
        monthLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                monthPos = index;
                initDayPickerView();
            }
        });
        dayLoopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int index) {
                dayPos = index;
            }
        });
        initDayPickerView();

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.FadeInPopWin);
    }

    /**
     * Fills the day wheel with the days of the chosen month, keeping the chosen day when the month
     * has it and the month's last day otherwise.
     */
    private void initDayPickerView() {
        int maxDay = daysOfMonth(minYear + yearPos, monthPos);
        List<String> days = new ArrayList<String>();
        for (int d = 1; d <= maxDay; d++) {
            days.add(format2(d));
        }
        // Example: dayPos 30 (the 31st) and a switch to April gives maxDay 30, so dayPos becomes
        // 29, the 30th; moving back to May keeps 29.
        dayPos = Math.min(dayPos, maxDay - 1);
        dayLoopView.setArrayList(days);
        dayLoopView.setInitPosition(dayPos);
    }

    private static int daysOfMonth(int year, int monthIndex) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 goes in first so that no day past the target month's end is left in the calendar;
        // with today the 31st and February chosen, the date would otherwise roll into March before
        // the maximum is read.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthIndex);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static String format2(int value) {
        // Two digits with a leading zero, so 7 becomes "07"; Locale.US keeps ASCII digits whatever
        // the device locale is.
        return String.format(Locale.US, "%02d", value);
    }

    public void showPopWin(Activity activity) {
        // A null activity shows nothing; otherwise the popup sits on the bottom edge of the
        // activity's window.
        if (activity != null) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm && mListener != null) {
            // The wheels may still be easing; what they show now is the pick.
            yearPos = yearLoopView.getSelectedItem();
            monthPos = monthLoopView.getSelectedItem();
            dayPos = dayLoopView.getSelectedItem();
            int year = minYear + yearPos;
            int month = monthPos + 1;
            // Clamps the day in case the day wheel still lists the previous month: February 2023
            // with 31 showing gives day 28.
            int day = Math.min(dayPos + 1, daysOfMonth(year, monthPos));
            // E.g. 2024, monthPos 2 and dayPos 4 give 2024, 3, 5 and "2024-03-05".
            mListener.onDatePickCompleted(year, month, day, year + "-" + format2(month) + "-" + format2(day));
        }
        dismiss();
    }
}
