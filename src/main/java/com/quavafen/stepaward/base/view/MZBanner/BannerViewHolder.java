/*
 * Banner item holder contract: createView builds a page's view, and onBind fills it with data.
 */
package com.quavafen.stepaward.base.view.MZBanner;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context);
    void onBind(Context context, int position, T data);
}
