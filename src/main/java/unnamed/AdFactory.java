/*
 * Declares how an ad holder is built from a context and an ad configuration.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface AdFactory {
    /**
     * 生成广告持有对象
     */
    @NonNull
    AdHolder createAd(@NonNull Context context, @NonNull AdConfig config);
}
