/*
 * Base for one row of a debug topic. setIDebugModelItemSetting stores the typed setting, and each
 * subclass's createView builds the row view from it.
 */
package com.obraren.debugtools.model.subitem;

import android.content.Context;
import android.view.View;

import com.obraren.debugtools.model.IDebugModelItemSetting;

/**
 * 调试主题里的一个条目，按它的设置生成二级页面上的视图
 */
public abstract class DebugModelItem<T extends IDebugModelItemSetting> {
    protected T setting;

    public void setIDebugModelItemSetting(T setting) {
        this.setting = setting;
    }

    /**
     * 生成条目在二级页面上的视图
     */
    public abstract View createView(Context context);
}
