/*
 * Callback that receives a non-null Context together with its AdConfig.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface ContextCallback {
    void onReceived(@NonNull Context context, @NonNull AdConfig adConfig);
}
