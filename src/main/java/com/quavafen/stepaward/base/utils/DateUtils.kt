/*
 * Formats millisecond timestamps with SimpleDateFormat in Locale.US and compares two timestamps by
 * their formatted text; a formatting failure yields an empty string, which isSameDate treats as
 * not equal.
 */
package com.quavafen.stepaward.base.utils

import com.obraren.step_obraren.StringDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期工具类
 */
object DateUtils {
    
    /**
     * 格式化日期
     *
     * @param time 时间戳
     * @param pattern 日期格式
     * @return 格式化后的日期字符串，失败时返回空字符串
     */
    fun formatDate(time: Long, pattern: String): String {
        return try {
            // An invalid pattern throws here and the catch turns it into "".
            val sdf = SimpleDateFormat(pattern, Locale.US)
            sdf.format(java.util.Date(time))
        } catch (e: Exception) {
            ""
        }
    }
    
    /**
     * 判断两个时间按同一格式格式化后是否相同
     */
    fun isSameDate(time1: Long, time2: Long): Boolean {
        return try {
            val date1 = formatDate(time1, StringDecoder.decode(""))
            val date2 = formatDate(time2, StringDecoder.decode(""))
            
            // Requiring both strings to be non-empty stops two failed formats from counting as the
            // same date.
            date1.isNotEmpty() && date2.isNotEmpty() && date1 == date2
        } catch (e: Exception) {
            false
        }
    }
    
}
