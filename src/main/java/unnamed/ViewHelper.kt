/*
 * Extension functions for View that show or hide a view, attach click handlers, and build rounded
 * backgrounds from strings. Click handlers run the given callback and then report the click to the
 * analytics SDK. Each background helper converts its corner and stroke strings with
 * DimenParser.toPx, parses its colors with Color.parseColor, and builds the drawable with
 * DrawableCreator. It assigns the result as the background. Any exception is logged, and the view
 * keeps its previous background.
 */
package unnamed

import android.graphics.Color
import android.view.View
import androidx.annotation.Size
import com.noober.background.drawable.DrawableCreator
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.obraren.step_obraren.StringDecoder
import com.obraren.tool.utils.DebugLog

fun View?.show() {
    if (this != null && visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

/**
 * GONE, unlike INVISIBLE, also removes the view from layout, so neighbouring views take its space.
 */
fun View?.hide() {
    if (this != null && visibility != View.GONE) {
        visibility = View.GONE
    }
}

/**
 * The callback runs before the tracking call, so a callback that throws prevents the click from
 * being reported.
 */
fun <T : View> T?.setOnClick(callback: Callback4<Unit>) {
    this?.setOnClickListener { view ->
        callback()
        // Reports the click to the analytics SDK
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}

fun View.setGradientBackground(@Size(min = 1) startColor: String, @Size(min = 1) endColor: String, topLeft: String, topRight: String, bottomRight: String, bottomLeft: String, strokeWidth: String = StringDecoder.decode("")) {
    try {
        DrawableCreator.Builder().apply {
            // Corner radii go in clockwise order from top-left, matching the parameter order.
            setCornersRadius(DimenParser.toPx(topLeft), DimenParser.toPx(topRight), DimenParser.toPx(bottomRight), DimenParser.toPx(bottomLeft))
            setStrokeWidth(DimenParser.toPx(strokeWidth))
            // Color.parseColor accepts forms such as "#FF0000" (opaque red) or "#80FF0000"
            // (half-transparent red), and it throws on anything unparseable. The catch below
            // handles that throw, so no background is assigned.
            setGradientColor(Color.parseColor(startColor), Color.parseColor(endColor))
        }.build().also { background = it }
    } catch (e: Exception) {
        DebugLog.logDebugAuto(StringDecoder.decode("") + e.message)
    }
}

fun View.setSolidBackground(@Size(min = 1) color: String, topLeft: String, topRight: String, bottomRight: String, bottomLeft: String) {
    try {
        DrawableCreator.Builder().apply {
            setCornersRadius(DimenParser.toPx(topLeft), DimenParser.toPx(topRight), DimenParser.toPx(bottomRight), DimenParser.toPx(bottomLeft))
            // A fill colour alone, with no stroke set, gives a borderless filled shape.
            setSolidColor(Color.parseColor(color))
        }.build().also { background = it }
    } catch (e: Exception) {
        DebugLog.logDebugAuto(StringDecoder.decode("") + e.message)
    }
}

fun View.setStrokeBackground(@Size(min = 1) color: String, topLeft: String, topRight: String, bottomRight: String, bottomLeft: String, strokeWidth: String = StringDecoder.decode("")) {
    try {
        DrawableCreator.Builder().apply {
            setCornersRadius(DimenParser.toPx(topLeft), DimenParser.toPx(topRight), DimenParser.toPx(bottomRight), DimenParser.toPx(bottomLeft))
            setStrokeWidth(DimenParser.toPx(strokeWidth))
            // Only the outline is coloured, because no solid or gradient fill is set.
            setStrokeColor(Color.parseColor(color))
        }.build().also { background = it }
    } catch (e: Exception) {
        DebugLog.logDebugAuto(StringDecoder.decode("") + e.message)
    }
}
