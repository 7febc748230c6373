/*
 * Converts dp to pixels with the context's display density, rounding to the nearest integer.
 */
package unnamed;

import android.content.Context;

public final class DensityUtils {

    public static int dpToPx(Context ctx, double dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5d);
    }
}
