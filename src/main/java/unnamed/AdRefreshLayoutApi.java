/*
 * Declares the contract for a pull-to-refresh layout: a content accessor, header and footer
 * attachment, state changes, and finishing calls. Every method except getRefreshContent and
 * animateSpinner returns the same interface type, which allows calls to be chained; animateSpinner
 * returns a ValueAnimator instead.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface AdRefreshLayoutApi {


    @NonNull
    AdConfig getRefreshContent();

    AdRefreshLayoutApi setEnableRefresh(boolean enableRefresh);

    AdRefreshLayoutApi finishRefreshing();

    AdRefreshLayoutApi setRefreshState(@NonNull RefreshState state);

    AdRefreshLayoutApi attachFooter(@NonNull RefreshComponent footer, boolean isFooter);

    AdRefreshLayoutApi attachHeader(@NonNull RefreshComponent header, int headerInsertIndex);

    AdRefreshLayoutApi setRefreshHeight(int height);

    AdRefreshLayoutApi finishLoadMore(int delay, boolean noMoreData);

    ValueAnimator animateSpinner(int velocity);
}
