/*
 * Trims, then parses; null, blank or malformed text gives 0, e.g. " 12 " gives 12 and "1.5" gives
 * 0 for parse.
 */
package unnamed

/**
 * 把服务端下发的数字文本转成数字, 不是数字时为 0
 */
object SizeParser {

    fun parse(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0

    fun parseDouble(value: String?): Double = value?.trim()?.toDoubleOrNull() ?: 0.0
}
