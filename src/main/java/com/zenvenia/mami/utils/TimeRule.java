/*
 * Turns a timestamp string into a relative, human-readable label. The public entry parses the text
 * with the pattern chosen by TimeRuleFormat, then hands the millisecond value and that same
 * formatter to a private method. The private method picks a localized phrase by age: under a
 * minute, whole minutes, today, or days within the current month. Anything older is re-rendered in
 * the input's own pattern. A separate check reports whether a string contains today's date.
 */
package com.zenvenia.mami.utils;

import android.annotation.SuppressLint;

import com.zenvenia.mami.MamiApplication;
import com.zenvenia.mami.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeRule {
	/**
	 * Durations in seconds, to match the whole-second age computed in the private formatter.
	 */
	private final static int ONE_DAY = 24 * 3600;
	private final static int ONE_HOUR = 3600;
	private final static int ONE_MIUNUTE = 60;

	/**
	 * Shared formatters, each used both to parse input and to render times older than the current
	 * month; the HH:mm one also renders the time for same-day results.
	 */
	private static final SimpleDateFormat sdf_yymmddhhmmss = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat sdf_yymmdd = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat  sdf_hhmm = new SimpleDateFormat(
			 "HH:mm");

	private static final SimpleDateFormat sdf_mmddhhmm = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * Chooses the pattern used to parse the input, which is also the pattern used to print old
	 * times.
	 */
	public enum TimeRuleFormat{
        YY_MM_DD_HH_MM_SS,
        YY_MM_DD,
        HH_MM,
        MM_DD_HH_MM
    }

	/**
	 * Throws ParseException when the text does not fit the chosen pattern; the label depends on
	 * the current clock, so repeated calls can differ.
	 */
	public static final String getGeneralTimeFormat(String timeStamp,TimeRuleFormat rule) throws ParseException{
		long time = 0;
		SimpleDateFormat sdf = null ;
		switch (rule) {
		case YY_MM_DD_HH_MM_SS:
			sdf = sdf_yymmddhhmmss ;
			time = sdf_yymmddhhmmss.parse(timeStamp).getTime() ;
			break;
		case MM_DD_HH_MM:
			sdf = sdf_mmddhhmm ;
			time = sdf_mmddhhmm.parse(timeStamp).getTime() ;
			break;
		case YY_MM_DD:
			sdf = sdf_yymmdd ;
			time = sdf_yymmdd.parse(timeStamp).getTime() ;
			break;
		case HH_MM:
			sdf = sdf_hhmm ;
			time = sdf_hhmm.parse(timeStamp).getTime() ;
			break;
		default:
			break;
		}
		// A parse giving zero or an earlier instant, or the unmatched default case where time
		// stays 0, returns the input text unchanged.
		return (time > 0 && sdf != null) ? getGeneralTimeFormat(time, sdf):timeStamp;
	}

	/**
	 * Tests run from the smallest age upward and the first match wins, so each later branch
	 * assumes the earlier ones failed.
	 */
	private static String getGeneralTimeFormat(long target_time,
			SimpleDateFormat sdf) {
		long cur_time = System.currentTimeMillis() / 1000;
		// Age in whole seconds; a target in the future gives a negative value and so takes the
		// first branch.
		long tmp = cur_time - (target_time / 1000);
		String string;
		if (tmp < ONE_MIUNUTE) {
			string = MamiApplication
					.getApplication()
					.getApplicationContext()
					.getString(R.string.common_rule_time_one_minute_ago);
		} else if (tmp >= ONE_MIUNUTE && tmp < ONE_HOUR) {
			String format = MamiApplication
					.getApplication()
					.getApplicationContext()
					.getString(R.string.common_rule_time_some_minute_ago);
			// Integer division floors the count: an age of 299 seconds yields 4 minutes.
			string = String.format(format, tmp / ONE_MIUNUTE);
		} else if (isTheSameDay(target_time)) {
			String format = MamiApplication
					.getApplication()
					.getApplicationContext()
					.getString(R.string.common_rule_time_today);
			string = String.format(format,
					sdf_hhmm.format(new Date(target_time)));
		} else if (isTheSameMonth(target_time)) {
			String format = MamiApplication
					.getApplication()
					.getApplicationContext()
					.getString(R.string.common_rule_time_some_day_ago);
			// Counts calendar days, not 24-hour spans: today the 20th and target the 13th gives 7.
			int dayOfToday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			Calendar calOfTarget = Calendar.getInstance();
			calOfTarget.setTimeInMillis(target_time);
			int dayOfTarget = calOfTarget.get(Calendar.DAY_OF_MONTH);
			string = String.format(format,
					String.valueOf(Math.abs(dayOfToday - dayOfTarget)));
		} else {
			// Falls back to the formatter the input was parsed with, so the output keeps the
			// caller's pattern.
			string = sdf.format(new Date(target_time));
		}
		return string;
	}

	/**
	 * Compares year, month and day in the default time zone of Calendar.getInstance().
	 */
	private static boolean isTheSameDay(long targetTime) {
		Date date1 = new Date(targetTime);
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);
		int year1 = calendar1.get(Calendar.YEAR);
		int month1 = calendar1.get(Calendar.MONTH) + 1;
		int dayOfMonth1 = calendar1.get(Calendar.DAY_OF_MONTH);
		Calendar calendar2 = Calendar.getInstance();
		int year2 = calendar2.get(Calendar.YEAR);
		int month2 = calendar2.get(Calendar.MONTH) + 1;
		int dayOfMonth2 = calendar2.get(Calendar.DAY_OF_MONTH);
		return (dayOfMonth1 == dayOfMonth2 && month1 == month2 && year1 == year2) ? true
				: false;
	}

	/**
	 * Matches on year and month only; the day is ignored.
	 */
	private static boolean isTheSameMonth(long targetTime) {
		Date date1 = new Date(targetTime);
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);
		int year1 = calendar1.get(Calendar.YEAR);
		int month1 = calendar1.get(Calendar.MONTH) + 1;

		Calendar calendar2 = Calendar.getInstance();
		int year2 = calendar2.get(Calendar.YEAR);
		int month2 = calendar2.get(Calendar.MONTH) + 1;
		return (month1 == month2 && year1 == year2) ? true : false;
	}

	/**
	 * 是否今天的日期
	 */
	public static boolean isToday(String lastTime) {
		// True when the today string appears anywhere in lastTime, so a full "yyyy-MM-dd HH:mm:ss"
		// value from today also matches; null gives false.
		Date today = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String sToday = sdf.format(today).trim();
		if (lastTime == null || !lastTime.contains(sToday)) {
			return false;
		}
		return true;
	}

}
