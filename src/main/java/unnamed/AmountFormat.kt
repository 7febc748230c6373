package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 金额文本: 不是数字时为 "0"
 */
fun String.format(): String = if (trim().toBigDecimalOrNull() == null) "0" else trim()

/**
 * 分转元, 保留 scale 位小数
 */
fun String.fen2yuan(scale: Int): String =
    BigDecimal(format()).divide(BigDecimal(100), scale, RoundingMode.DOWN).toPlainString()
