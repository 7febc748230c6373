/*
 * Wraps a platform's own native ad object behind one set of accessors for text, images, icon and
 * source, so the rendering code can treat every platform alike. Subclasses forward the platform's
 * click and impression events through notifyAdClick and notifyAdShow, which call the listener only
 * when one is set. Registering views goes through two doRegister overloads that call each other. A
 * subclass must override at least one of them, or registration never ends.
 */
package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.Collections;
import java.util.List;

/**
 * 自渲染广告数据: 包装广告平台的原生广告对象, 把点击/曝光转为广告回调
 *
 * @param <T> 平台的原生广告对象
 */
public abstract class NativeAd<T> {

    /**
     * The platform object this wrapper reads its data from; given once at construction.
     */
    protected T mNativeAdObj;
    protected List<String> mImageUrlList;
    /**
     * May be null or replaced later through setAdListener. Both notify methods check it before
     * each call.
     */
    protected IAdListener mAdListener;

    public NativeAd(T nativeAdObj, IAdListener adListener) {
        this.mNativeAdObj = nativeAdObj;
        this.mAdListener = adListener;
    }

    public void setAdListener(IAdListener adListener) {
        this.mAdListener = adListener;
    }

    /**
     * 注册广告视图: 整个容器可点击
     */
    public void registerView(@NonNull ViewGroup container, @NonNull View clickView) {
        doRegister(container, clickView);
    }

    /**
     * Wraps the single view in a one-element list. This only does work if a subclass overrides the
     * list overload.
     */
    protected void doRegister(@NonNull ViewGroup container, @NonNull View clickView) {
        doRegister(container, Collections.singletonList(clickView));
    }

    /**
     * 只实现单个点击视图注册的子类: 用第一个视图
     */
    protected void doRegister(@NonNull ViewGroup container, @NonNull List<View> clickViews) {
        // An empty list registers nothing, so the container gets no click view.
        if (!clickViews.isEmpty()) {
            doRegister(container, clickViews.get(0));
        }
    }

    public abstract void unRegisterView();

    public abstract String getBtnText();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract List<String> getImageUrlList();

    public abstract View getAdvancedView();

    public abstract String getSource();

    public abstract String getTitle();

    public abstract boolean isIsApp();

    public abstract String getSourceType();

    public abstract int getAdTag();

    /**
     * Defaults to null for platforms that have no ad tag image; subclasses override it when they
     * do.
     */
    public String getAdTagUrl() {
        return null;
    }

    public String getPackageName() {
        return null;
    }

    /**
     * Fires only the click callback; any click statistics are left to the listener.
     */
    protected void notifyAdClick() {
        if (mAdListener != null) {
            mAdListener.onAdClicked();
        }
    }

    protected void notifyAdShow() {
        if (mAdListener != null) {
            mAdListener.onAdShowed();
        }
    }
}
