/*
 * Passes the context and the view straight to BaseSceneHandler and adds one abstract hook,
 * loadData, that subclasses fill.
 */
package com.quavafen.stepaward.business.fragment;

import android.content.Context;

import unnamed.BaseSceneHandler;

/**
 * {@link BaseSimpleFragment} 的 Presenter：页面展示时加载数据
 */
public abstract class BaseSimplePresenter<V> extends BaseSceneHandler<V> {

    public BaseSimplePresenter(Context context, V view) {
        super(context, view);
    }

    public abstract void loadData();
}
