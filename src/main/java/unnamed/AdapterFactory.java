/*
 * Declares a factory that builds a non-null AdResponse from a context and an ad configuration.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public interface AdapterFactory {
    @NonNull
    AdResponse create(@NonNull Context context, @NonNull AdConfig adConfig);
}
