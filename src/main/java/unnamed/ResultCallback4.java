/*
 * Callback that delivers a single AdConfig that is never null.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * 结果回调
 *
 */

public interface ResultCallback4 {

    void onResult(@NonNull AdConfig info);

}
