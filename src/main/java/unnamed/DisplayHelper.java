/*
 * Converts between dp and pixels with the system display density, which is read again on each
 * static call or cached once per instance when it is built.
 */
package unnamed;

import android.content.res.Resources;

public class DisplayHelper {

    public float density;

    public static float pxToDp(int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Unlike dpToPx, the result is not rounded.
        return (pxValue / scale);
    }

    public static int dpToPx(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5f before the cast rounds to nearest: 3.3 dp at density 3.0 gives 9.9 + 0.5 =
        // 10.4, which becomes 10.
        return (int) (dpValue * scale + 0.5f);
    }

    public DisplayHelper() {
        density = Resources.getSystem().getDisplayMetrics().density;
    }

    public int dpToPixels(float padding) {
        return (int) (padding * density + 0.5f);
    }
}
