/*
 * Holds separate static helpers that hash strings with MD5, check the format of phone numbers,
 * codes, user names and passwords, and turn "yyyy-MM-dd HH:mm:ss" timestamps into relative Chinese
 * labels. None of them share state. Each date method builds its own SimpleDateFormat, which uses
 * the default time zone.
 */
package com.zenvenia.mami.utils;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * 数据格式处理
 */

public class DataFormatUtil
{
    private static final String TAG = "DataFormatUtil";

    public static String getMd5Code(String info)
    {
        if (null == info)
        {
            return null;
        }
        try
        {
            // The input is trimmed first, so " abc" and "abc" hash the same.
            info = info.trim();

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(info.getBytes("UTF-8"));
            byte[] encryption = md5.digest();

            StringBuffer strBuf = new StringBuffer("");
            for (int i = 0; i < encryption.length; i++)
            {
                // Bytes are signed, so 256 is added to negatives to get 0..255, then values under
                // 16 get a leading "0". For example, byte -1 gives "ff" and byte 10 gives "0a".
                int code = encryption[i];
                if (code < 0)
                {
                    code += 256;
                }
                if (code < 16)
                {
                    strBuf.append("0");
                }
                strBuf.append(Integer.toHexString(code));
            }
            // The full digest has 32 hex characters; only characters 8 through 23 are kept, giving
            // a 16-character result.
            info = strBuf.toString().substring(8, 24);

        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            // On failure the result is an empty string, whereas null input gives null.
            return "";
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            return "";
        }
        return info;
    }

    public static boolean isMobileNumber(String mobiles)
    {
        // matches() must cover the whole string, so exactly 11 digits are needed, e.g.
        // "13812345678" passes but "1381234567" or "12812345678" fail.
        String telRegex = "[1][3578]\\d{9}";// "[1]"代表第1位为数字1，"[3578]"代表第2位为3、5、7、8中的一个，"\\d{9}"代表后面9位数字

        if (TextUtils.isEmpty(mobiles))
        {
            return false;
        } else
        {
            return mobiles.matches(telRegex);
        }

    }

    public static boolean isCheckCodeNumber(String checkCode)
    {
        // Exactly six digits and nothing else.
        String telRegex = "\\d{6}";// "\\d{6}"6位数字

        if (TextUtils.isEmpty(checkCode))
        {
            return false;
        } else
        {
            return checkCode.matches(telRegex);
        }

    }

    public static boolean isUserNameValid(String username)
    {
        if (username == null)
        {
            return false;
        }
        // Only the length is checked; any characters are accepted.
        return username.length() >= 6;
    }

    public static boolean isUserPwdValid(String pwd)
    {
        if (pwd == null)
        {
            return false;
        }
        return pwd.length() >= 6;
    }

    /**
     * Returns true when the two timestamps are less than 60 seconds apart in either order.
     */
    public static boolean isCloseEnough(String time1, String time2)
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long long1 = 0;
        long long2 = 0;
        try
        {
            Date d1 = df.parse(time1);
            Date d2 = df.parse(time2);
            long1 = d1.getTime();
            long2 = d2.getTime();
        } catch (ParseException e)
        {
            e.printStackTrace();
        }

        long diff = long1 - long2;
        if (diff < 0)
        {
            diff = -diff;
        }

        // Example: 10:00:00 and 10:00:59 differ by 59000 ms and give true, while 10:00:00 and
        // 10:01:00 give false.
        if (Math.abs(diff) < 60 * 1000)
        {
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static String getTime(String message)
    {
        // Empty input is logged and returned unchanged (null stays null).
        if (TextUtils.isEmpty(message))
        {
            Debug.w(TAG, "getTime strTime is empty");
        } else
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try
            {
                date = simpleDateFormat.parse(message);
            } catch (ParseException e)
            {
            }
            if (date == null)
            {
                message = "";
            } else
            {
                long messageTime = date.getTime();
                if (messageTime == 0)
                {
                    message = "";
                } else
                {
                    long currentTimeMillis = System.currentTimeMillis();

                    // Timestamps in the future are shown as "刚刚".
                    if (messageTime > currentTimeMillis)
                    {
                        message = "刚刚";
                    } else
                    {

                        // Whole minutes elapsed, rounded down: 90 seconds gives 1 and so "刚刚", and
                        // 5 minutes gives "5分钟前".
                        long time = ((currentTimeMillis - messageTime) / (1000 * 60));

                        if (time < 2)
                        {
                            message = "刚刚";
                        } else if (time >= 2 && time < 60)
                        {
                            message = time + "分钟前";
                        } else
                        {
                            Date dataTime = new Date(messageTime);
                            Time current = new Time(
                                    System.currentTimeMillis());
                            // Minutes since local midnight. If the elapsed time is below this, the
                            // message is from today and is shown as its clock time. For example,
                            // at 10:30 (630) a message from 08:15 (135 minutes ago) becomes
                            // "08:15". Older messages keep their original string.
                            long cMin = current.getHours() * 60
                                    + current.getMinutes();
                            if (time >= 60 && time < cMin)
                            {

                                message = DateFormat.format("kk':'mm", dataTime)
                                        .toString();
                            }
                        }
                    }
                }
            }
        }

        return message;
    }

    /**
     * Compares calendar fields from year down to minute and reports the difference in the first
     * field that differs, ignoring the smaller ones.
     */
    public static String getExactTime(String msgDateTime)
    {
        if (TextUtils.isEmpty(msgDateTime))
        {
            Debug.w(TAG, "getTime strTime is empty");
        } else
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date msgDate = null;
            try
            {
                msgDate = simpleDateFormat.parse(msgDateTime);
            } catch (ParseException e)
            {
            }
            if (msgDate == null)
            {
                msgDateTime = "";
            } else
            {
                long compareDateTime = System.currentTimeMillis();
                long msgTime = msgDate.getTime();

                if (msgTime > compareDateTime)
                {
                    msgDateTime = "刚刚";
                } else
                {
                    // Both calendars use the default time zone; Locale.CHINA affects only locale
                    // conventions.
                    Calendar compare = Calendar.getInstance(Locale.CHINA);
                    Calendar msg = Calendar.getInstance(Locale.CHINA);
                    compare.setTimeInMillis(compareDateTime);
                    msg.setTimeInMillis(msgTime);

                    int compareYear = compare.get(Calendar.YEAR);
                    int msgYear = msg.get(Calendar.YEAR);
                    if (msgYear != compareYear)
                    {
                        int differYear = compareYear - msgYear;
                        int compareDay = compare.get(Calendar.DAY_OF_YEAR);
                        int msgDay = msg.get(Calendar.DAY_OF_YEAR);
                        int differDay = compareDay - msgDay;
                        // One year apart but with a later day-of-year means less than a year has
                        // passed, so days are counted on a 365-day year. For example, now day 10
                        // and the message on day 350 gives 25 and "25天前", while day 300 gives 75
                        // and "2月前".
                        if (differYear == 1 && differDay < 0)
                        {
                            int minusDay = differDay + 365;
                            if (minusDay / 30 < 1)
                            {
                                msgDateTime = minusDay + "天前";
                            } else
                            {
                                msgDateTime = minusDay / 30 + "月前";
                            }
                        } else
                        {
                            // Otherwise the plain year difference is shown, so a previous-year
                            // message with an earlier or equal day-of-year gives "1年前".
                            msgDateTime = differYear + "年前";
                        }
                    } else
                    {
                        // 判断月份是否相同
                        int compareMonth = compare.get(Calendar.MONTH);
                        int msgMonth = msg.get(Calendar.MONTH);
                        if (msgMonth != compareMonth)
                        {
                            // Only the month numbers are compared, so 28 Feb and 1 Mar already
                            // give "1个月前".
                            int differMonth = compareMonth - msgMonth;
                            msgDateTime = differMonth + "个月前";
                        } else
                        {
                            int compareDay = compare.get(Calendar.DAY_OF_MONTH);
                            int msgDay = msg.get(Calendar.DAY_OF_MONTH);
                            if (msgDay != compareDay)
                            {
                                // The same rule applies to days, then to hours and minutes below;
                                // an identical minute gives "刚刚".
                                int differDay = compareDay - msgDay;
                                msgDateTime = differDay + "天前";
                            } else
                            {
                                int compareHour = compare
                                        .get(Calendar.HOUR_OF_DAY);
                                int msgHour = msg.get(Calendar.HOUR_OF_DAY);
                                if (msgHour != compareHour)
                                {
                                    int differHour = compareHour - msgHour;
                                    msgDateTime = differHour + "小时前";
                                } else
                                {
                                    int compareMinute = compare
                                            .get(Calendar.MINUTE);
                                    int msgMinute = msg.get(Calendar.MINUTE);
                                    if (msgMinute != compareMinute)
                                    {
                                        int differMinute = compareMinute
                                                - msgMinute;
                                        msgDateTime = differMinute + "分钟前";
                                    } else
                                    {
                                        msgDateTime = "刚刚";
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return msgDateTime;
    }
}
