/*
 * Callback interface told of each RefreshState change with both the old and the new state. Its
 * first argument is an AdConfig named refreshLayout.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshStateListener {

    /**
     * RefreshState 状态改变监听
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull AdConfig refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

}
