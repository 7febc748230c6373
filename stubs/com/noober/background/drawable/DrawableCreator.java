// Stand-in for the noober background library (com.noober.background): builds a GradientDrawable.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * From corner radii, a solid or gradient fill and a stroke.
 */
public class DrawableCreator {
    private DrawableCreator() {
    }

    public static class Builder {
        private float topLeft;
        private float topRight;
        private float bottomRight;
        private float bottomLeft;
        private Integer solidColor;
        private int[] gradientColors;
        private float strokeWidth;
        private int strokeColor;

        public Builder setCornersRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            this.topLeft = topLeft;
            this.topRight = topRight;
            this.bottomRight = bottomRight;
            this.bottomLeft = bottomLeft;
            return this;
        }

        public Builder setSolidColor(int color) {
            this.solidColor = color;
            return this;
        }

        public Builder setGradientColor(int startColor, int endColor) {
            this.gradientColors = new int[] {startColor, endColor};
            return this;
        }

        public Builder setStrokeWidth(float width) {
            this.strokeWidth = width;
            return this;
        }

        public Builder setStrokeColor(int color) {
            this.strokeColor = color;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadii(new float[] {topLeft, topLeft, topRight, topRight,
                    bottomRight, bottomRight, bottomLeft, bottomLeft});
            if (gradientColors != null) {
                drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                drawable.setColors(gradientColors);
            } else if (solidColor != null) {
                drawable.setColor(solidColor);
            }
            if (strokeWidth > 0) {
                drawable.setStroke(Math.round(strokeWidth), strokeColor);
            }
            return drawable;
        }
    }
}
