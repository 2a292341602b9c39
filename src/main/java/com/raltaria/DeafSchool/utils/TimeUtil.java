/*
 * Converts between Date values, epoch timestamps and date strings with SimpleDateFormat patterns,
 * chosen either from the Type enum or fixed per method. Every method builds a new formatter on
 * each call, so no formatter state is shared between calls. The Type-based methods pick a pattern
 * through an if-chain and fall back to yyyy-MM-dd, while the seconds-based methods multiply or
 * divide by 1000 to move between seconds and the milliseconds Date holds. Bad input is handled per
 * method: an unchecked exception, a printed stack trace with 0, or a returned message string.
 */
package com.raltaria.DeafSchool.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    /**
     * 获取当前时间
     *
     * @param format 输出格式
     * @return 返回当前时间
     */
    static public String getCurrentTime(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }


    /**
     * 将Date转换为String类型
     *
     * @param type 使用预设格式提取字符串日期
     * @return 时间字符串
     */
    public static String getString(Date date, Type type) {
        String format = "";
        if (type == Type.ALL) {
            format = "yyyy-MM-dd HH:mm:ss";
        } else if (type == Type.YEAR_MONTH_DAY) {
            format = "yyyy-MM-dd";
        } else if (type == Type.YEAR_MONTH) {
            format = "yyyy年MM月";
        } else if (type == Type.YEAR_MONTH2) {
            format = "yyyy-MM";
        } else if (type == Type.YEAR_TO_MIN) {
            format = "yyyy-MM-dd HH:mm";
        }
        // Each of the five Type constants sets a pattern above, so the format is still empty here
        // only when type is null.
        if (format.equals("")) {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * 将字符串转为时间戳
     *
     * @param timeStr 字符串的时间格式为指定的字符串格式
     * @return 长整形数 单位为毫秒（时间戳）
     */
    public static long getLong(String timeStr, Type type) {
        String format = "";
        if (type == Type.ALL) {
            format = "yyyy-MM-dd HH:mm:ss";
        } else if (type == Type.YEAR_MONTH_DAY) {
            format = "yyyy-MM-dd";
        } else if (type == Type.YEAR_TO_MIN) {
            format = "yyyy-MM-dd HH:mm";
        }
        // YEAR_MONTH, YEAR_MONTH2 and a null type are not matched above, so they all parse as
        // yyyy-MM-dd.
        if (format.equals("")) {
            format = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date;
        try {
            date = sdf.parse(timeStr);
        } catch (ParseException e) {
            // The ParseException is rethrown as an unchecked exception, so callers are not forced
            // to catch it but must expect a runtime failure on malformed input.
            throw new RuntimeException("时间转换异常");
        }
        return date.getTime();
    }

    /**
     * 将Unix时间戳(seconds)转换为日期String 格式为yyyy-MM-dd
     */
    public static String getDateFromSeconds(String time) {
        // A null input gives a single space rather than null.
        if (time == null) {
            return " ";
        }
        Date date = new Date();
        try {
            date.setTime(Long.parseLong(time) * 1000);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            // A non-numeric input returns this message string in place of a date, so callers
            // cannot tell failure from success by the return type.
            return "Input string:" + time + "not correct,eg:2011-01-20";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String sTime = sdf.format(date);

        return sTime;
    }

    /**
     * 将Unix时间戳（seconds）按指定格式转换为日期字符串
     */
    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        // The argument is multiplied by 1000, so it is taken as seconds despite its name; for
        // example, 86400 becomes 86,400,000 ms, one day after the epoch in the local time zone.
        return dateFormat.format(new Date(timeInMillis * 1000));
    }

    public static String getTime(long timeInMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return getTime(timeInMillis, format);
    }

    /**
     * 根据yyyy-MM-dd HH:mm:ss格式的时间转换为秒的格式
     *
     * @param expireDate yyyy-MM-dd HH:mm:ss格式的时间
     * @return 秒
     */
    public static long getSecondsFromDate(String expireDate) {
        long l = 0;
        // Null, empty or whitespace-only input returns 0 without parsing.
        if (expireDate == null || expireDate.trim().equals("")) {
            return l;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Integer division drops the milliseconds, and if parsing fails l keeps its initial 0.
            l = format.parse(expireDate).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Same as getSecondsFromDate but parses a minute-precision yyyy-MM-dd HH:mm string, so the
     * seconds of the result are always zero.
     */
    public static long getSecondsFromDate2(String expireDate) {
        long l = 0;
        if (expireDate == null || expireDate.trim().equals("")) {
            return l;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            l = format.parse(expireDate).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    public enum Type {
        ALL,
        YEAR_MONTH_DAY,
        YEAR_MONTH,
        YEAR_MONTH2,
        YEAR_TO_MIN
    }
}
