/*
 * Builds a GradientDrawable with the same radius on every corner, either filled with a colour or
 * drawn as an outline of that colour.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

public class GradientDrawableFactory {
    public static GradientDrawable createRoundedDrawable(int cornerRadius, int backgroundColor, boolean isFill, int strokeWidth) {
        // setCornerRadii takes eight values, an x and y radius for each of the four corners, so
        // repeating one value rounds them all equally.
        float[] radius = new float[] {
            cornerRadius, cornerRadius, cornerRadius, cornerRadius,
            cornerRadius, cornerRadius, cornerRadius, cornerRadius
        };

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radius);
        // With isFill false the fill colour is 0 (fully transparent) and the stroke gets
        // strokeWidth, e.g. (8, red, false, 2) yields a 2px red outline with 8px corners; with
        // isFill true the stroke width is 0.
        drawable.setColor(isFill ? backgroundColor : 0);
        drawable.setStroke(isFill ? 0 : strokeWidth, backgroundColor);

        return drawable;
    }
}
