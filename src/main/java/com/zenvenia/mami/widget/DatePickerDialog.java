/*
 * Builds and shows a dialog with three wheels for year, month and day, arrow buttons that step
 * each wheel, and a title that shows the chosen date. Wheel positions are indexes: a year index
 * maps to currentYear - 100 + index, and month and day indexes map to index + 1. When any wheel
 * stops scrolling, updateWidget rewrites the title and rebuilds the day wheel to the real length
 * of the selected month, clamping the day. Submit passes the picked date to the listener and
 * dismisses; cancel or a touch outside just closes. currentYear is instance state that showDialog
 * sets before any conversion in either method reads it.
 */
package com.zenvenia.mami.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvenia.mami.R;
import com.zenvenia.mami.widget.wheel.NumericWheelAdapter;
import com.zenvenia.mami.widget.wheel.OnWheelScrollListener;
import com.zenvenia.mami.widget.wheel.WheelView;

import java.util.Calendar;

public class DatePickerDialog {
	
	public interface OnSelectDateSubmitListener {
		public abstract void onSubmit(int year, int month, int day);
	}
	
	/**
	 * Span of years on each side of the current year; year index 100 is always the current year.
	 */
	private final int TOTAL_YEAR_ITEM = 100;

	/**
	 * Reset from the system calendar on each showDialog call; every year/index conversion depends
	 * on it.
	 */
	private int currentYear = 0;
	
	public void showDialog(Context contex, final int initYear
			, int initMonths, int initDays, boolean yearLimit
			, final OnSelectDateSubmitListener submitListener) {
		LayoutInflater factory = LayoutInflater.from(contex);
		final Dialog selectDialog = new Dialog(contex, R.style.dialog);
		
		final View textEntryView = factory.inflate(R.layout.dialog_select_date, null);
		final TextView tVTitle = (TextView) textEntryView.findViewById(R.id.tV_Select_Date_Title);
		
		Calendar c = Calendar.getInstance();
		currentYear = c.get(Calendar.YEAR);
		
		final WheelView year = (WheelView) textEntryView.findViewById(R.id.year);
		// With yearLimit the range is currentYear-100 to currentYear (101 items); without it the
		// range extends 100 years past the current year.
		if(yearLimit) {
			year.setAdapter(new NumericWheelAdapter(currentYear - TOTAL_YEAR_ITEM, currentYear));
		} else {
			year.setAdapter(new NumericWheelAdapter(currentYear - TOTAL_YEAR_ITEM, currentYear + TOTAL_YEAR_ITEM));
		}
		
		final WheelView month = (WheelView) textEntryView.findViewById(R.id.month);
		// Month and day wheels are cyclic, so stepping past the last item wraps to the first.
		month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		month.setCyclic(true);
		
		final WheelView day = (WheelView) textEntryView.findViewById(R.id.day);
		day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		day.setCyclic(true);

		
		// One listener is shared by all three wheels, so any finished scroll re-syncs the title
		// and the day count.
		OnWheelScrollListener listener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				updateWidget(year, month, day, tVTitle);
			}
		};
		
		// Inverse of the index mapping: for an initYear 30 years back, the index is 100 - 30 = 70,
		// and 70 maps back to currentYear - 100 + 70.
		year.setCurrentItem(TOTAL_YEAR_ITEM - (currentYear - initYear));
		year.addScrollingListener(listener);
		
		// initMonths is used as the index directly, so it is zero-based (0 is month 1), while
		// initDays is one-based and shifted down by one.
		month.setCurrentItem(initMonths);
		month.addScrollingListener(listener);
		
		day.setCurrentItem(initDays - 1);
		day.addScrollingListener(listener);
		
		// Initial sync so the title and the day count match the starting date before any scroll.
		updateWidget(year, month, day, tVTitle);
		
		/** 年份设置 */
		ImageButton imgButton_year_top = (ImageButton) textEntryView.findViewById(R.id.imgBtn_year_top);
		imgButton_year_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The top arrow steps back one item and the bottom arrow steps forward, both
				// animated; the same pattern repeats for month and day.
				year.setCurrentItem(year.getCurrentItem() - 1, true);
			}
		});
		ImageButton imgButton_year_bottom = (ImageButton) textEntryView.findViewById(R.id.imgBtn_year_bottom);
		imgButton_year_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				year.setCurrentItem(year.getCurrentItem() + 1, true);
			}
		});
		
		/** 月份设置 */
		ImageButton imgButton_month_top = (ImageButton) textEntryView.findViewById(R.id.imgBtn_month_top);
		imgButton_month_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month.setCurrentItem(month.getCurrentItem() - 1, true);
			}
		});
		ImageButton imgButton_month_bottom = (ImageButton) textEntryView.findViewById(R.id.imgBtn_month_bottom);
		imgButton_month_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month.setCurrentItem(month.getCurrentItem() + 1, true);
			}
		});
		
		/** 日期设置 */
		ImageButton imgButton_day_top = (ImageButton) textEntryView.findViewById(R.id.imgBtn_day_top);
		imgButton_day_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				day.setCurrentItem(day.getCurrentItem() - 1, true);
			}
		});
		ImageButton imgButton_day_bottom = (ImageButton) textEntryView.findViewById(R.id.imgBtn_day_bottom);
		imgButton_day_bottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				day.setCurrentItem(day.getCurrentItem() + 1, true);
			}
		});

		Window win = selectDialog.getWindow();
		win.setGravity(Gravity.CENTER);
		Button btnSubmit = (Button) textEntryView.findViewById(R.id.btn_Select_Date_Submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Indexes convert back to real values: year index 70 gives currentYear - 30, and
				// month index 1 gives month 2.
				submitListener.onSubmit(currentYear - TOTAL_YEAR_ITEM + year.getCurrentItem()
						, month.getCurrentItem() + 1, day.getCurrentItem() + 1);
				selectDialog.dismiss();
			}
		});
		
		Button btnCancel = (Button) textEntryView.findViewById(R.id.btn_Select_Date_Cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
			}
		});
		//按屏幕宽度设置对话框宽度
		Point screenSize = getDisplayMetrics(contex);
		
		// Dialog width is the screen width minus 40dp: a 1080px screen at density 3 gives 1080 -
		// 120 = 960px.
		selectDialog.setContentView(textEntryView, 
				new ViewGroup.LayoutParams(screenSize.x - dip2px(contex, 40), 
						ViewGroup.LayoutParams.WRAP_CONTENT));
		selectDialog.setCanceledOnTouchOutside(true);
		selectDialog.show();
	}
	
	/**
	 * Writes the title as year, two-digit month and day, then swaps in a day adapter sized to the
	 * selected month and clamps the day index into it.
	 */
	private void updateWidget(WheelView year, WheelView month, WheelView day, TextView title) {
		
		//设置顶部选择的日期
		title.setText((currentYear - TOTAL_YEAR_ITEM + year.getCurrentItem())
				+ "年" + String.format("%02d", month.getCurrentItem() + 1) 
				+ "月" + String.format("%02d", day.getCurrentItem() + 1) + "日");
		
    	Calendar calendar = Calendar.getInstance();
        // Day is set to 1 before the year and month, so a current day such as 31 can't carry the
        // calendar into the next month before the maximum is read.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, currentYear - TOTAL_YEAR_ITEM + year.getCurrentItem());
        // Calendar.MONTH is zero-based, the same as the month wheel index.
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        
         int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
         day.setAdapter(new NumericWheelAdapter(1, maxDays, null));

        // Clamps a day past the new month's end: index 30 (the 31st) in a 30-day month gives
        // min(30, 31) = 30, so index 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
        
    }

	/**
	 * Returns the screen width and height in pixels, read from the resources' display metrics.
	 */
	public Point getDisplayMetrics(Context cxt) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = cxt.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		Point screenSize = new Point(screenWidth, screenHeight);
		return screenSize;
	}

	public int dip2px(Context context, int dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 15dp at density 1.5 is 22.5
		// + 0.5 = 23.
		return (int) (dipValue * scale + 0.5f);
	}
	
}
