package com.quavafen.stepaward.base.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.obraren.step_obraren.StringDecoder;

public class DateUtils2 {

    /**
     * Checks if the current system time is within a specified time range.
     * The current time is formatted and compared as a string with startTime and endTime.
     *
     * @param startTime The start of the time range
     * @param endTime The end of the time range
     * @return true if the current time is within the specified range (inclusive), false otherwise
     */
    public static boolean isInTimeRange(String startTime, String endTime) {
        // Get current time as a formatted string
        String currentTime = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());

        // Check if current time is between startTime and endTime (inclusive)
        return currentTime.compareTo(startTime) >= 0 && currentTime.compareTo(endTime) <= 0;
    }

    public static String getCurrentDateTime() {
        return formatTimestamp(System.currentTimeMillis(), StringDecoder.decode(""));
    }

    public static String formatTimestamp(long timestamp, String format) {
        long milliseconds = timestamp;

        // 判断时间戳长度，如果是秒级时间戳(10位)则转换为毫秒级
        if (String.valueOf(timestamp).length() < 13) {
            milliseconds = timestamp * 1000;
        }

        // 使用SimpleDateFormat将时间戳转换为指定格式的日期
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(milliseconds));
    }
}
