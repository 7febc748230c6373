/*
 * Parses a dp number, with or without a "dp" suffix, into pixels using system display metrics;
 * text that is not a number gives 0.
 */
package unnamed

import android.content.res.Resources
import android.util.TypedValue

/**
 * 尺寸文本 (dp 数值) 转 px, 不是数字时为 0
 */
object DimenParser {

    fun toPx(value: String): Float {
        val dp = value.trim().removeSuffix("dp").toFloatOrNull() ?: return 0f
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
    }
}
