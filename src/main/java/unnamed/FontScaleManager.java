/*
 * Process-wide singleton that snaps the system font scale to one of three steps and writes a
 * chosen scale into a Resources configuration. The first setFontScale call records the system
 * scale and derives the target once. After that, applyFontScale uses the stored target and
 * resetFontScale forces 1.0.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.math.BigDecimal;

public class FontScaleManager {
    private float targetFontScale = -1.0f;
    private float systemFontScale = -1.0f;
    private double scaleRatio;

    private void initFontScale(Resources resources) {
        if (systemFontScale == -1.0f) {
            this.systemFontScale = resources.getConfiguration().fontScale;
            if (this.targetFontScale == -1.0f) {
                float f = this.systemFontScale;
                // Example: a system scale of 1.1 is above 1.04 but within 1.29, so the target is
                // 1.15; a scale of 1.5 maps to 1.3.
                if (((double) f) <= 1.04d) {
                    this.targetFontScale = 1.0f;
                } else if (((double) f) <= 1.29d) {
                    this.targetFontScale = 1.15f;
                } else {
                    this.targetFontScale = 1.3f;
                }
                // Rounds the target to two decimals, with rounding mode 4 meaning HALF_UP.
                this.scaleRatio = new BigDecimal((double) this.targetFontScale).setScale(2, 4).doubleValue();
            }
        }
    }

    public static FontScaleManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private FontScaleManager() {
    }

    public Resources setFontScale(Resources resources, float f) {
        initFontScale(resources);
        // updateConfiguration runs only when the current scale differs from the requested one, so
        // a repeated call with the same value changes nothing.
        if (resources.getConfiguration().fontScale != f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public Resources applyFontScale(Resources resources) {
        return setFontScale(resources, this.targetFontScale);
    }

    public Resources resetFontScale(Resources resources) {
        return setFontScale(resources, 1.0f);
    }

    private static class InstanceHolder {
        private static final FontScaleManager INSTANCE = new FontScaleManager();

        private InstanceHolder() {
        }
    }
}
