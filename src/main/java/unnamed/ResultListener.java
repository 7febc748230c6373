/*
 * Callback that receives an AdConfig which is never null.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ResultListener {
    void onResult(@NonNull AdConfig config);
}
