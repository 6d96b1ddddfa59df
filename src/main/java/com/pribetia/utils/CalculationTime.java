/*
 * Turns timestamp strings into short Chinese display text. strToDate parses a string with a
 * pattern the caller gives. dateToString uses it, then picks a month-day pattern for dates in the
 * current year or a year-month-day pattern otherwise. timeLogic measures the seconds from the
 * string to now and picks a relative phrase, handing older or non-positive spans to dateToString.
 * The two pattern fields are static and shared by every call.
 */
package com.pribetia.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalculationTime {
    /**
     * 日期格式化
     */
    private static SimpleDateFormat DATE_FORMAT_TILL_DAY_CURRENT_YEAR = new SimpleDateFormat("MM月dd日");
    private static SimpleDateFormat DATE_FORMAT_TILL_DAY_CH = new SimpleDateFormat("yyyy年MM月dd日");
    public static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Date 转String
     */
    public static String dateToString(String date, String format) {
        Date time = strToDate(date, format);
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        // Only the year is compared, so a date from last December shows its year while one from
        // this January does not.
        if (c.get(Calendar.YEAR) == getyear()) {
            return DATE_FORMAT_TILL_DAY_CURRENT_YEAR.format(time);
        } else {
            return DATE_FORMAT_TILL_DAY_CH.format(time);
        }
    }

    /**
     * 获取当前年份
     */
    public static int getyear() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        return year;
    }

    /**
     * @param date 时间
     */
    public static Date strToDate(String date, String format) {
        // Returns null for null or empty input and when parsing fails; the exception is only
        // printed.
        Date time = null;
        if (!TextUtils.isEmpty(date)) {
            DateFormat df = new SimpleDateFormat(format);
            try {
                time = df.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }

    /**
     * 逻辑判断测试
     *
     * @param createdAt 时间字符串
     */
    public static String timeLogic(String createdAt) {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        long system = c.getTimeInMillis();
        Date date = strToDate(createdAt, DATE_FORMAT);
        c.setTime(date);
        long messagetime = c.getTimeInMillis();
        // Whole seconds from the parsed time to now; e.g. a time 3700 s ago gives 3700, which the
        // chain below turns into 3700/60/60 = 1, i.e. 1小时前.
        long lastTime = (system - messagetime) / 1000;
        StringBuffer strBuff = new StringBuffer();
        if (lastTime > 0 && lastTime < 60) {
            strBuff.append(lastTime + "秒前");
        } else if (lastTime >= 60 && lastTime < 60 * 60) {
            strBuff.append(lastTime / 60 + "分钟前");
        } else if (lastTime >= 60 * 60 && lastTime < 60 * 60 * 24) {
            strBuff.append(lastTime / 60 / 60 + "小时前");
        } else if (lastTime >= 60 * 60 * 24 && lastTime < 60 * 60 * 24 * 2) {
            strBuff.append("昨天");
        } else if (lastTime >= 60 * 60 * 24 * 2 && lastTime < 60 * 60 * 24 * 3) {
            strBuff.append("前天");
        } else if (lastTime >= 60 * 60 * 24 * 3) {
            strBuff.append(dateToString(createdAt, DATE_FORMAT));
        } else {
            strBuff.append(dateToString(createdAt, DATE_FORMAT));
        }
        return strBuff.toString();
    }
}
