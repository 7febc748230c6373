/*
 * Decorates an INativeAdRender by moving its ad container inside a new NativeAdContainer. The
 * constructor rearranges the view tree, getAdContainer returns the new container, and every other
 * method forwards to the delegate unchanged.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;

/**
 * 原生广告渲染的装饰类, 用 {@link NativeAdContainer} 包裹原有的广告容器.
*/
public class NativeAdRenderWrapper implements INativeAdRender {
    protected final NativeAdContainer container;
    protected final INativeAdRender delegate;

    /**
     * If the original container already has a parent, the wrapper takes its place at the same
     * child index with the same layout params, so a container at index 2 of a LinearLayout stays
     * at index 2. The original is then resized to fill the wrapper. It has to be removed first,
     * because addView throws when the child already has a parent. Without a parent, the wrapper
     * stays unattached until the caller adds it.
     */
    public NativeAdRenderWrapper(INativeAdRender delegate) {
        this.delegate = delegate;
        ViewGroup viewGroup = delegate.getAdContainer();
        container = new NativeAdContainer(viewGroup.getContext());
        if (viewGroup.getParent() != null){
            // The cast assumes the parent is a ViewGroup.
            ViewGroup tmp = (ViewGroup) viewGroup.getParent();
            int index = tmp.indexOfChild(viewGroup);
            ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
            tmp.removeView(viewGroup);
            tmp.addView(container, index, params);
            viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        container.addView(viewGroup);
    }

    @Override
    public <T extends ViewGroup> T getAdContainer() {
        // Unchecked cast: the NativeAdContainer is returned whatever T the caller asks for, so a T
        // that is not a supertype of it fails with ClassCastException at the call site.
        return (T) container;
    }

    @Override
    public int getAdContainerLayout() {
        // From here on, calls pass straight to the delegate, so view lookups return the delegate's
        // views, which now sit inside the wrapper.
        return delegate.getAdContainerLayout();
    }

    @Override
    public ImageView getAdTagIV() {
        return delegate.getAdTagIV();
    }

    @Override
    public TextView getAdTitleTV() {
        return delegate.getAdTitleTV();
    }

    @Override
    public ViewGroup getBannerContainer() {
        return delegate.getBannerContainer();
    }

    @Override
    public ImageView getBannerIV() {
        return delegate.getBannerIV();
    }

    @Override
    public TextView getBtnTV() {
        return delegate.getBtnTV();
    }

    @Override
    public @NonNull View getClickView() {
        return delegate.getClickView();
    }

    @Override
    public View getCloseBtn() {
        return delegate.getCloseBtn();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public TextView getDesTV() {
        return delegate.getDesTV();
    }

    @Override
    public ImageView getIconIV() {
        return delegate.getIconIV();
    }

    @Override
    public void setDisplayMarquee(boolean displayMarquee) {
        delegate.setDisplayMarquee(displayMarquee);
    }

    @Override
    public void setEnableDownloadGuide(boolean enableDownloadGuide) {
        delegate.setEnableDownloadGuide(enableDownloadGuide);
    }

    @Override
    public void setNativeDate(NativeAd<?> nativeDate) {
        delegate.setNativeDate(nativeDate);
    }

    @Override
    public void setWrapHeight(boolean wrapHeight) {
        delegate.setWrapHeight(wrapHeight);
    }
}
