/*
 * Runs firstInit at most once per fragment instance: the first time the fragment has a view and
 * its user-visible hint is true. Subclasses call tryInit once the view exists, and
 * setUserVisibleHint calls it when a page becomes visible after its view was created.
 */
package com.quavafen.stepaward.base.fragment;

import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：页面第一次可见时执行 {@link #firstInit()}
 */
public abstract class BaseFragment extends Fragment {

    private boolean initialized;

    /**
     * 第一次可见时的初始化
     */
    public abstract void firstInit();

    /**
     * 已可见且未初始化时执行 {@link #firstInit()}
     */
    protected void tryInit() {
        if (!initialized && getUserVisibleHint()) {
            // The flag is set before firstInit runs, so a nested call from inside firstInit cannot
            // run it twice.
            initialized = true;
            firstInit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without a view nothing happens here; the later tryInit from the subclass's view setup
        // picks up the visible state.
        if (isVisibleToUser && getView() != null) {
            tryInit();
        }
    }

    /**
     * 返回键，已处理时返回 true
     */
    public boolean onBackPressed() {
        // The default does not consume the back press.
        return false;
    }
}
