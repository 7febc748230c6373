// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the states of a pull-to-refresh layout.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    Loading,
    LoadFinish
}
