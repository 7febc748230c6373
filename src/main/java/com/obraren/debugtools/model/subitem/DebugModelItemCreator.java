/*
 * Factory base for debug items: createItem asks the subclass hook newDebugModelItem for an item,
 * then attaches the same setting to it before returning it.
 */
package com.obraren.debugtools.model.subitem;

import com.obraren.debugtools.model.IDebugModelItemSetting;

/**
 * 创建 item 的工厂
 */
public abstract class DebugModelItemCreator<T extends IDebugModelItemSetting> {
    public DebugModelItem createItem(T setting) {
        DebugModelItem<T> item = newDebugModelItem(setting);
        item.setIDebugModelItemSetting(setting);
        return item;
    }

    protected abstract DebugModelItem<T> newDebugModelItem(T setting);
}
