/*
 * A fragment base class that inflates the layout from getContentViewId and gets its presenter from
 * getPresenter once the view exists. It then tries the one-time firstInit and forwards resume,
 * pause and destroy to the presenter. Each lifecycle call skips the presenter while it is null, so
 * a subclass may return null from getPresenter.
 */
package com.quavafen.stepaward.business.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.stepaward.base.fragment.BaseFragment;

/**
 * 带 Presenter 的 Fragment 基类：布局由 {@link #getContentViewId()} 给出
 */
public abstract class BaseSimpleFragment<P extends BaseSimplePresenter> extends BaseFragment {

    protected P mPresenter;

    protected abstract int getContentViewId();

    protected abstract P getPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getContentViewId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must be set before tryInit, because firstInit runs inside it and may use
        // mPresenter. getPresenter runs on every view creation, so a recreated view gets whatever
        // presenter it returns then.
        mPresenter = getPresenter();
        tryInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed after the fragment's own teardown.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    protected void runInUIThread(Runnable runnable) {
        // A fragment without an activity, for example after detaching, drops the runnable without
        // running it.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }
}
