/*
 * Static helpers that convert between millisecond timestamps and strings with SimpleDateFormat,
 * each call building its own formatter; dateToMyStr adds relative wording for recent times.
 */
package com.pribetia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    /**
     * 格式常量
     */
    public static final String FORMAT1 = "yyyy-MM-dd HH:mm:ss:SSS";
    public static final String FORMAT2 = "MM月dd日  HH:mm";
    public static final String FORMAT3 = "mm:ss";

    /**
     * Date 转String
     */
    public static String dateToStr(long time, String format) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }
    /**
     * String 转Date
     */
    public static long strToDate(String format,String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            // Any exception, including a parse failure or a null argument, is printed and turns
            // into 0, the epoch.
            return sdf.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 我的日期转格式
     */
    public static String dateToMyStr(long time, String format) {
        String str;
        long nowTime = System.currentTimeMillis();
        // Thresholds are inclusive: exactly 60 minutes gives 60分钟前, while 90 minutes falls to the
        // next branch and gives 1小时前; times at or after now also land here.
        if (nowTime - time <= 60 * 60 * 1000) {
            str = ((nowTime - time) / 60 / 1000) + "分钟前";
        } else if (nowTime - time <= 24 * 60 * 60 * 1000) {
            str = ((nowTime - time) / 60 / 60 / 1000) + "小时前";
        } else if (nowTime - time <= 48 * 60 * 60 * 1000) {
            str = "两天前";
        } else {
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            str = sdf.format(date);
        }
        return str;
    }

    /**
     * 时间转成分秒
     */
    public static String timeToStr(long time){
        // Formats the value as an instant with mm:ss, so only its minute and second fields show;
        // 125000 ms gives 02:05 when the default zone offset is in whole hours.
        SimpleDateFormat sDateFormat=new SimpleDateFormat(FORMAT3);
        String timeString=sDateFormat.format(time);
        return timeString;
    }
}
