/*
 * Helpers that style the first match of a substring inside a SpannableStringBuilder, changing the
 * builder in place and returning it. The file also makes a copy of text without spans and parses
 * colors with a fallback.
 */
@file:JvmName("SpanUtils")

package unnamed

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt
import com.obraren.step_obraren.StringDecoder

fun colorizeText(spannableStringBuilder: SpannableStringBuilder, colorizedText: String, color: String): SpannableStringBuilder {
    // Only the first match is colored, because indexOf returns the earliest position. Empty text
    // or an empty color leaves the builder unchanged.
    if (spannableStringBuilder.contains(colorizedText) && color.isNotEmpty() && colorizedText.isNotEmpty()) {
        spannableStringBuilder.setSpan(ForegroundColorSpan(parseColorSafe(color)), spannableStringBuilder.indexOf(colorizedText), spannableStringBuilder.indexOf(colorizedText) + colorizedText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableStringBuilder
}

/**
 * Copies the characters into a new builder and then removes every span, so later styling starts
 * from plain text.
 */
fun copyWithoutSpans(text: CharSequence): SpannableStringBuilder =
    SpannableStringBuilder(text).apply {
        clearSpans()
    }

// Falls back to a default color when the given string cannot be parsed.
fun parseColorSafe(color: String): Int {
    return try {
        Color.parseColor(color)
    } catch (e: Exception) {
        Color.parseColor(StringDecoder.decode(""))
    }

}

@Throws(Exception::class)
fun applyTextSize(spannableStringBuilder: SpannableStringBuilder, colorizedText: String, @ColorInt textSize: Int): SpannableStringBuilder {
    if (spannableStringBuilder.contains(colorizedText) && colorizedText.isNotEmpty()) {
        // The true flag measures the size in density-independent pixels. As with coloring, only
        // the first match gets the span.
        spannableStringBuilder.setSpan(AbsoluteSizeSpan(textSize, true), spannableStringBuilder.indexOf(colorizedText), spannableStringBuilder.indexOf(colorizedText) + colorizedText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableStringBuilder
}
